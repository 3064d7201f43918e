/*
 * Follows ActivityUtils.startEditDeviceActivity for one own camera, called from a bare
 * AppCompatActivity, to the DeviceSettingActivity it ends up starting. It then builds that page
 * from the captured intent and waits until its delete row binds. The login mode preference is
 * shared across tests, so setUp forces it to 0 and tearDown puts the old value back.
 */
package com.mivarex.mira.devicemgt.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.setting.holder.DeleteHolder;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.DeviceManager;
import unnamed.PreferenceKeys;
import unnamed.UserSession;

/**
 * A device's settings button (ActivityUtils.startEditDeviceActivity -> DeviceSettingService) opens
 * the settings page of an own device through its route /hikConnectModule/device/setting.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingRouteTest {

    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "D90123456";
    private CloudStandIn cloud;
    /**
     * The login mode found before setUp changes it, so tearDown can restore it.
     */
    private Integer loginMode;

    @Before
    public void setUp() throws Exception {
        loginMode = PreferenceKeys.LOGIN_MODE.getValue();
        // Mode 0 for this test; the row pages test sets 2 for a guest login.
        PreferenceKeys.LOGIN_MODE.setValue(0);
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-2CD2143G0-I", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        CameraMgtCtrl.refreshDevice(SERIAL);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // pages other tests left started
        }
    }

    @After
    public void tearDown() {
        PreferenceKeys.LOGIN_MODE.setValue(loginMode);
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void settingsButtonOfAnOwnDeviceOpensTheSettingsPageByItsRoute() throws Exception {
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(SERIAL);
        // A plain activity is enough as the caller handed to startEditDeviceActivity.
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ActivityUtils.startEditDeviceActivity(list, device, false);
        Intent start = null;
        // Each round drains one started intent and skips any without a component or for another
        // page, stopping at DeviceSettingActivity or after 200 rounds of a 25 ms sleep and 20 ms
        // of main-looper time.
        for (int i = 0; i < 200 && (start == null || start.getComponent() == null
                || !DeviceSettingActivity.class.getName().equals(start.getComponent().getClassName())); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }

        assertNotNull(start);
        assertEquals(DeviceSettingActivity.class.getName(), start.getComponent().getClassName());
        // The route carries the serial under key_device_id, the extra the other tests put by hand.
        assertEquals(SERIAL, start.getStringExtra("key_device_id"));
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, start).setup().get();
        RecyclerView rows = settings.findViewById(R.id.recycler_view);
        // The delete row binding shows the page loaded fully for this device.
        for (int i = 0; i < 200 && DeviceSettingPresenter.findHolder(DeleteHolder.class, rows) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(DeviceSettingPresenter.findHolder(DeleteHolder.class, rows));
    }
}
