package com.mivarex.mira.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * The device's domain and ports page (opened from the settings page's port row with page mode 1):
 * the domain and mapping entered are saved on the cloud; a domain the page's rules refuse is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePortInfoActivityTest {

    private static final String OWNER = "ports@example.com";
    private static final String SERIAL = "D55667788";
    private CloudStandIn cloud;
    private DeviceInfoEx device;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-7608NI-K2", 8);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        // refreshDevice loads the device into DeviceManager, so getDeviceBySerial returns the same
        // object the page later updates.
        CameraMgtCtrl.refreshDevice(SERIAL);
        device = DeviceManager.getInstance().getDeviceBySerial(SERIAL);
        // Starting with no domain lets the wait tell a written domain apart from one left from
        // loading.
        device.hiddnsInfo.domainName = null;
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Polls up to 400 times with a 25 ms sleep and 20 ms of main-looper time, about 10 s in all,
     * and returns without failing.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private DevicePortInfoActivity openInEditMode(String domain) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DevicePortInfoActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL)
                .putExtra("com.videogoEXTRA_PAGE_MODE", 1);
        DevicePortInfoActivity activity = Robolectric.buildActivity(DevicePortInfoActivity.class, start).setup().get();
        ((EditText) activity.findViewById(R.id.domain_name_edt)).setText(domain);
        ((EditText) activity.findViewById(R.id.username_edt)).setText("admin");
        ((EditText) activity.findViewById(R.id.password_edt)).setText("Device123");
        return activity;
    }

    @Test
    public void savedDomainAndMappingReachTheCloud() throws Exception {
        DevicePortInfoActivity activity = openInEditMode("frontdoor01");
        // The save control is a private field, so it is read by reflection.
        View save = ReflectionHelpers.getField(activity, "editButton");

        save.performClick();
        // the cloud keeps the domain before its answer reaches the page, which then updates the device
        await(() -> cloud.hiddnsDomain(SERIAL) != null && device.hiddnsInfo.domainName != null);

        assertEquals("frontdoor01", cloud.hiddnsDomain(SERIAL));
        // Port index 0 is expected to be 0 in the mapping the save sent.
        assertEquals(0, cloud.hiddnsPorts(SERIAL)[0]);
        assertEquals("frontdoor01", device.hiddnsInfo.domainName);
    }

    @Test
    public void aTooShortDomainIsRefusedAndNotSent() throws Exception {
        // The three-letter domain is expected to be refused by the page's length rule before any
        // request.
        DevicePortInfoActivity activity = openInEditMode("abc");
        View save = ReflectionHelpers.getField(activity, "editButton");

        save.performClick();
        // One drain of the main looper is enough here, because a refused domain raises its toast
        // on the main thread without a network round trip.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.domain_port_error4), ShadowToast.getTextOfLatestToast());
        assertNull(cloud.hiddnsDomain(SERIAL));
    }
}
