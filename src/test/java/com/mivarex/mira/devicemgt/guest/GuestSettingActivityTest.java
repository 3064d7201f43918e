/*
 * Checks the guest device settings page, and the user list it leads to, against a cloud server
 * where the guest account owns one device. setUp saves the guest's session and refreshes the
 * device into DeviceManager; tearDown clears the list, session and server. The first test sets a
 * local user count, checks the settings page shows it, and checks the page opens
 * TerminalBingingDetailActivity with the same serial. The user list test builds that page directly
 * and waits for the cloud's users.
 */
package com.mivarex.mira.devicemgt.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.weakUser.WeakCameraUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.DeviceManager;
import unnamed.UserSession;

/** Guest device settings: the device and its number of users; the user list comes from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class GuestSettingActivityTest {

    private static final String OWNER = "guest@example.com";
    private static final String SERIAL = "G12345678";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-2CD2143G0-I", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        // Refreshing pulls the device into DeviceManager, where both GuestSettingActivity and the
        // first test look it up by serial.
        CameraMgtCtrl.refreshDevice(SERIAL);
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void usersRowOpensTheUserList() {
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(SERIAL);
        // The count on the row comes from the local device, set here to 2, not from the cloud.
        device.setUserCount(2);
        GuestSettingActivity screen = Robolectric.buildActivity(GuestSettingActivity.class,
                new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL)).setup().get();
        assertEquals(device.getName(), ((TextView) screen.findViewById(R.id.tv_terminal_name)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_terminal_use_mount)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_binding).getVisibility());

        screen.findViewById(R.id.rl_terminal_use_mount).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TerminalBingingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SERIAL, next.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
    }

    @Test
    public void unknownDeviceClosesThePage() {
        GuestSettingActivity screen = Robolectric.buildActivity(GuestSettingActivity.class,
                new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", "X00000000")).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.device_have_not_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userListShowsTheCloudsUsers() throws Exception {
        TerminalBingingDetailActivity screen = Robolectric.buildActivity(TerminalBingingDetailActivity.class,
                new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL)).setup().get();
        ListView list = screen.findViewById(R.id.lv_terminal);
        // The adapter is set only after the load, so the wait checks for null before counting. One
        // user is expected.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // The cloud lists the account that owns the device as its single user.
        assertEquals(OWNER, ((WeakCameraUser) list.getAdapter().getItem(0)).userName);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sl_content).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.loading_layout).getVisibility());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 20 ms sleep, advancing the main looper 50 ms each round. The final
        // assert makes a timeout fail here rather than in the caller.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
