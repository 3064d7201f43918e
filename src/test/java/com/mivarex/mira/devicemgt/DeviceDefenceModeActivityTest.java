/*
 * Runs DeviceDefenceModeActivity against a cloud server holding one owner account, one device and
 * a logged-in session, with alarm voice support in the device's capabilities. setUp refreshes the
 * device from the cloud into DeviceManager, then resets defence and alarm sound mode to 0. Each
 * test therefore starts in the asleep mode with the short tone. Tests tap a row, poll the main
 * looper with await, and compare the page, the local DeviceInfoEx and the values the cloud stored.
 * The tone test moves between two activities by pausing and resuming the first page's controller.
 */
package com.mivarex.mira.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * A camera's arming page (DeviceDefenceModeActivity; the first commit has no opener, it is started
 * with the device's serial): the mode tapped is set on the camera through the cloud, and its alarm
 * tone row opens the tone page, whose choice is saved through the cloud and shown on the row.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDefenceModeActivityTest {

    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "D34567890";
    private CloudStandIn cloud;
    private DeviceInfoEx device;

    @Before
    public void setUp() throws Exception {
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-2CD2143G0-I", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        // Capabilities are set before refreshDevice so the refreshed device carries them.
        cloud.setCapabilities(SERIAL, "{\"support_alarm_voice\":1}");
        // refreshDevice loads the device from the cloud into DeviceManager, and the
        // getDeviceBySerial call on the next line depends on it having done so.
        CameraMgtCtrl.refreshDevice(SERIAL);
        device = DeviceManager.getInstance().getDeviceBySerial(SERIAL);
        // Defence 0 is the state the page shows as asleep, per the first test's initial check.
        device.setDefence(0);
        device.setAlarmSoundMode(0);
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms sleep plus 20 ms of looper time. There is no failure on
        // timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static ActivityController<DeviceDefenceModeActivity> open() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceDefenceModeActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL);
        return Robolectric.buildActivity(DeviceDefenceModeActivity.class, start).setup();
    }

    /** The channel the page arms: the camera's, else the device's. */
    private int channel() {
        // The cloud keys defence by serial, channel and mode, so lookups must use the channel the
        // page armed: the camera's if CameraManager has one, else the device's.
        CameraInfoEx camera = CameraManager.getInstance().getCameraInfo(SERIAL);
        return camera == null ? device.getChannelNo() : camera.getChannelNo();
    }

    @Test
    public void outDoorTappedArmsTheCameraThroughTheCloud() throws Exception {
        DeviceDefenceModeActivity page = open().get();
        CheckBox outDoor = page.findViewById(R.id.out_door_checkbox);
        assertTrue(((CheckBox) page.findViewById(R.id.asleep_checkbox)).isChecked());

        page.findViewById(R.id.out_door_layout).performClick();
        await(outDoor::isChecked);

        // The cloud records OutDoor as 1 and the local defence becomes 16. Asleep is unchecked, so
        // only one mode is checked at a time.
        assertEquals(Integer.valueOf(1), cloud.defence(SERIAL, channel(), "OutDoor"));
        assertEquals(16, device.getDefence());
        assertFalse(((CheckBox) page.findViewById(R.id.asleep_checkbox)).isChecked());
    }

    @Test
    public void alarmToneChosenOnTheTonePageIsSavedAndShownOnTheRow() throws Exception {
        ActivityController<DeviceDefenceModeActivity> controller = open();
        DeviceDefenceModeActivity page = controller.get();
        TextView toneState = page.findViewById(R.id.alert_mode_state);
        assertEquals(page.getString(R.string.short_warningtone), toneState.getText().toString());

        page.findViewById(R.id.alert_mode_layout).performClick();
        Intent toneStart = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceDefenceWarningToneActivity.class.getName(), toneStart.getComponent().getClassName());
        // The first page is paused while the tone page is in front, and its row is checked only
        // after resume().
        controller.pause();
        DeviceDefenceWarningToneActivity tone =
                Robolectric.buildActivity(DeviceDefenceWarningToneActivity.class, toneStart).setup().get();
        tone.findViewById(R.id.long_warningtone_lr).performClick();
        assertTrue(((CheckBox) tone.findViewById(R.id.long_warningtone_onoff)).isChecked());
        ((TitleBar) tone.findViewById(R.id.titlebar)).getRightLayout().getChildAt(0).performClick();
        // Waits until the save round trip finishes the tone page. Alarm sound mode 1 is the long
        // tone, matching the row text checked afterwards.
        await(tone::isFinishing);

        assertTrue(tone.isFinishing());
        assertEquals(1, cloud.alarmSoundMode(SERIAL));
        assertEquals(tone.getString(R.string.detail_modify_success), ShadowToast.getTextOfLatestToast());
        controller.resume();
        assertEquals(page.getString(R.string.long_warningtone), toneState.getText().toString());
    }

    @Test
    public void armingAnOfflineCameraFailsAndTheOldModeStays() throws Exception {
        // With the device offline, the cloud answers with CODE_DEVICE_OFFLINE, whose number the
        // toast must contain.
        cloud.setDeviceOnline(SERIAL, false);
        DeviceDefenceModeActivity page = open().get();

        page.findViewById(R.id.at_home_layout).performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().contains(String.valueOf(CloudStandIn.CODE_DEVICE_OFFLINE)));
        assertTrue(((CheckBox) page.findViewById(R.id.asleep_checkbox)).isChecked());
        assertFalse(((CheckBox) page.findViewById(R.id.at_home_checkbox)).isChecked());
        // Null means the cloud stored no AtHome entry for this channel. The local defence stays 0
        // and asleep stays checked.
        assertNull(cloud.defence(SERIAL, channel(), "AtHome"));
        assertEquals(0, device.getDefence());
    }
}
