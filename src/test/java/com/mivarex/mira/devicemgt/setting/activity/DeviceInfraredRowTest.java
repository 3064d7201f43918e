/*
 * Drives the infrared row's switch on the settings page against a cloud seeded with one camera
 * that has support_close_infrared_light. setUp refreshes the device into DeviceManager and sets
 * its light status to 0, so each test begins with the switch off. The success test polls until the
 * switch is checked, then checks parameter 10 on the cloud, the local status and the toast. The
 * failure test stops the cloud after the row is found and before the click, so only the set
 * request fails.
 */
package com.mivarex.mira.devicemgt.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.commons.widget.HikSwitchButton;
import com.mivarex.mira.devicemgt.setting.holder.InfraredHolder;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * The device settings page's infrared light row: its switch sets the camera's infrared light
 * (device parameter 10) through the cloud; when the cloud cannot be reached it stays off.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfraredRowTest {

    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "D78901234";
    private CloudStandIn cloud;
    /**
     * The DeviceManager copy, read after the refresh, so status changes the page makes show here.
     */
    private DeviceInfoEx device;

    @Before
    public void setUp() throws Exception {
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-2CD2143G0-I", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        // Set before the refresh, so the refreshed device carries the capability.
        cloud.setCapabilities(SERIAL, "{\"support_close_infrared_light\":1}");
        CameraMgtCtrl.refreshDevice(SERIAL);
        device = DeviceManager.getInstance().getDeviceBySerial(SERIAL);
        // Starts every test with the light off, so a click should turn it on.
        device.setInfraredLightStatus(0);
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Up to 400 rounds of a 25 ms sleep and 20 ms of main-looper time. It returns on timeout
     * without failing and leaves that to the assertions after it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static DeviceSettingActivity openSettings() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("key_device_id", SERIAL);
        return Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
    }

    @Test
    public void infraredSwitchTurnsTheLightOnThroughTheCloud() throws Exception {
        DeviceSettingActivity settings = openSettings();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // The row is bound after the page loads, so the holder is polled for.
        await(() -> DeviceSettingPresenter.findHolder(InfraredHolder.class, rows) != null);
        InfraredHolder row = DeviceSettingPresenter.findHolder(InfraredHolder.class, rows);
        assertNotNull(row);
        HikSwitchButton light = row.itemView.findViewById(R.id.infrared_button);

        light.performClick();
        // The switch only ends up checked once the cloud call succeeds, as the failure test shows,
        // so it is polled.
        await(light::isChecked);

        // Parameter 10 on the cloud must now read 1, the same value the device's status takes
        // below.
        assertEquals(Integer.valueOf(1), cloud.deviceParam(SERIAL, 10));
        assertEquals(1, device.getInfraredLightStatus());
        assertEquals(settings.getString(R.string.alarm_setted_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLightTheCloudCannotSetStaysOff() throws Exception {
        DeviceSettingActivity settings = openSettings();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        await(() -> DeviceSettingPresenter.findHolder(InfraredHolder.class, rows) != null);
        HikSwitchButton light = DeviceSettingPresenter.findHolder(InfraredHolder.class, rows).itemView.findViewById(R.id.infrared_button);
        // Stopped after the row is bound, so the page loads normally and only the set request
        // fails.
        cloud.stop();

        light.performClick();
        // A toast marks that the failed request has been handled.
        await(() -> ShadowToast.getLatestToast() != null);

        assertFalse(light.isChecked());
        assertEquals(0, device.getInfraredLightStatus());
        // Null shows the parameter was never written to the cloud.
        assertNull(cloud.deviceParam(SERIAL, 10));
    }
}
