/*
 * Drives DeviceOtherWifiListActivity against a StandInDevice that is registered with
 * DeviceRegistry and logged into through HCNetSDK. The page finds that device's SDK session
 * through the DeviceInfoEx that DeviceManager holds under the same serial. Each test fills the
 * name and password fields and taps save. It then checks two things: what reached the device
 * object (wifiSsid, wifiKey), and what the page did (finishing, toast, result). tearDown undoes
 * setUp in reverse order, destroying the page before the session and the device entries are
 * removed.
 */
package com.mivarex.mira.devicemgt.wificonfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.hikvision.netsdk.HCNetSDK;
import com.mivarex.mira.R;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.DeviceManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Joining another Wi-Fi network: the typed SSID and password go to the device over its SDK
 * session, the device reports it joined and the page returns the SSID; without an SSID nothing
 * is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceOtherWifiListActivityTest {

    /**
     * One serial ties together the registry entry, the DeviceInfoEx and the intent extra the page
     * reads as "device_serial".
     */
    private static final String SERIAL = "DS2CD2W0001";
    private StandInDevice standIn;
    private DeviceInfoEx device;
    /**
     * SDK login handle from setUp; it is stored on the DeviceInfoEx so the page uses this session,
     * and it is logged out in tearDown.
     */
    private int userId;
    private ActivityController<DeviceOtherWifiListActivity> controller;

    @Before
    public void setUp() {
        standIn = new StandInDevice();
        standIn.serial = SERIAL;
        standIn.address = "192.0.2.62";
        standIn.password = "Camera123";
        standIn.wifiNetworks.put("Garden", "leafy-123");
        DeviceRegistry.add(standIn);
        // Logs in with the same credentials set on standIn; the id that comes back is the session
        // the page will send the Wi-Fi settings over.
        userId = HCNetSDK.getInstance().NET_DVR_Login_V30(standIn.address, standIn.port, "admin", "Camera123", null);
        device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        device.setNetSdkUserId(userId);
        DeviceManager.getInstance().addDeviceInfo(device, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceOtherWifiListActivity.class);
        intent.putExtra("device_serial", SERIAL);
        // setup() runs create, start and resume, so the page's fields and save button exist before
        // any test touches them.
        controller = Robolectric.buildActivity(DeviceOtherWifiListActivity.class, intent).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Clears the handle on the DeviceInfoEx before logging out, so the entry does not keep
        // pointing at a closed session.
        device.setNetSdkUserId(-1);
        HCNetSDK.getInstance().NET_DVR_Logout_V30(userId);
        DeviceManager.getInstance().removeDevices(Collections.singletonList(device), false);
        DeviceRegistry.remove(SERIAL);
    }

    @Test
    public void deviceJoinsTheTypedNetwork() throws InterruptedException {
        DeviceOtherWifiListActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.name_et)).setText("Garden");
        ((EditText) activity.findViewById(R.id.password_et)).setText("leafy-123");
        activity.findViewById(R.id.save_btn).performClick();

        // The save is not finished when performClick returns. This loop drains the main looper and
        // sleeps 25 ms for up to 400 rounds (about 10 s), and stops as soon as the page finishes.
        for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(activity.isFinishing());
        assertEquals("Garden", standIn.wifiSsid);
        assertEquals("leafy-123", standIn.wifiKey);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The SSID comes back as bytes; trim() strips trailing characters up to U+0020, such as
        // the NUL padding a fixed-size buffer may carry.
        byte[] ssid = shadowOf(activity).getResultIntent().getByteArrayExtra("other_wifi_ssid");
        assertEquals("Garden", new String(ssid, StandardCharsets.UTF_8).trim());
    }

    @Test
    public void saveWithoutADeviceSessionSaysItFailed() {
        DeviceOtherWifiListActivity activity = controller.get();
        // the device's SDK session ended (the device went away)
        device.disconnect();
        ((EditText) activity.findViewById(R.id.name_et)).setText("Garden");
        ((EditText) activity.findViewById(R.id.password_et)).setText("leafy-123");
        activity.findViewById(R.id.save_btn).performClick();

        // Waits for any toast for up to 200 rounds of 10 ms.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The test method declares no checked exception, so an interrupt is turned into a
                // test failure.
                throw new AssertionError(e);
            }
        }
        assertTrue(ShadowToast.getLatestToast() != null);
        // A dialog must have been shown during the save and must be dismissed once it fails.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, standIn.wifiSsid);
    }

    @Test
    public void emptySsidIsRefused() {
        DeviceOtherWifiListActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.password_et)).setText("leafy-123");
        activity.findViewById(R.id.save_btn).performClick();

        // The refusal comes straight from the click with no looper idling; the toast already holds
        // the hint text, and nothing reached the device.
        assertEquals(activity.getString(R.string.wifi_other_name_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(null, standIn.wifiSsid);
        assertTrue(!activity.isFinishing());
    }
}
