/*
 * Drives ActivateActivity with a SadpDeviceInfo extra whose platform access is off. A
 * StandInDevice registered in DeviceRegistry under the same full serial plays the device.
 * openedForTheDevice clicks through the agreement and the admin password check, then setCodeQwerty
 * submits a verify code and polls until the screen finishes. The tests read the StandInDevice's
 * fields to see what reached the device, and the result intent to see what the screen hands back.
 */
package com.mivarex.mira.add.component.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mivarex.mira.R;
import com.mivarex.ys.pub.sadp.SadpDeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.DeviceRegistry;
import standin.StandInDevice;

/**
 * Activation screen (route /addComponentModule/device/active) for an activated camera found by
 * SADP whose platform access is off: its admin password is checked and the verify code typed is
 * set on it over SADP, then platform access is turned on.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivateActivityPlatformTest {

    /**
     * The last nine characters are the short serial used as deviceSerialNo below. The SADP record
     * and the StandInDevice share this full serial.
     */
    private static final String FULL_SERIAL = "DS-2CD2143G0-I20190101AAWR823456789";
    private StandInDevice device;

    @Before
    public void setUp() {
        device = new StandInDevice(FULL_SERIAL, "192.168.1.64", "admin", "Abcd1234");
        DeviceRegistry.add(device);
    }

    @After
    public void tearDown() {
        DeviceRegistry.clear();
    }

    /** Opened as network repair opens it: the SADP record of an activated device, platform access not open. */
    private ActivateActivity openedForTheDevice() {
        return openedForTheDevice("Abcd1234");
    }

    /**
     * Takes the admin password to type, so a test can set the device's password and type the same
     * one.
     */
    private ActivateActivity openedForTheDevice(String adminPassword) {
        SadpDeviceInfo info = new SadpDeviceInfo();
        info.fullSerialNo = FULL_SERIAL;
        info.deviceSerialNo = "823456789";
        info.isActivated = 0;
        info.enableHCPlatform = 1;
        info.isOpenHCPlatform = 0;
        ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class,
                new Intent().putExtra("key_sadp_device_info", info)).setup().get();
        ((CheckBox) activity.findViewById(R.id.agree_deal_cb)).setChecked(true);
        activity.findViewById(R.id.openHCNextBtn).performClick();
        ((EditText) activity.findViewById(R.id.et_openHCServer)).setText(adminPassword);
        activity.findViewById(R.id.device_pwd_verify_Btn).performClick();
        return activity;
    }

    /** Sets verify code QWERTY and waits until the screen closes. */
    private static void setCodeQwerty(ActivateActivity activity) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_video_encryption_password)).setText("QWERTY");
        activity.findViewById(R.id.setVideoEncryptionPwdBtn).performClick();
        // At most 200 rounds of 25 ms with the main looper idled each time. The caller's
        // assertions catch a timeout.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void verifyCodeIsSetAndPlatformAccessTurnedOn() throws Exception {
        ActivateActivity activity = openedForTheDevice();
        setCodeQwerty(activity);

        // A successful run leaves three effects: the code on the device, platform access on, and a
        // result intent carrying both the code and the admin password.
        assertEquals("QWERTY", device.verificationCode);
        assertTrue(device.hcPlatformEnabled);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("QWERTY", result.getStringExtra("password"));
        assertEquals("Abcd1234", result.getStringExtra("adminPassword"));
    }

    @Test
    public void anAdminPasswordWithAnUmlautIsSentWhole() throws Exception {
        // The device's password is changed first so that it matches the typed one. The run
        // succeeds only if the ß reaches the device unchanged.
        device.password = "Straße12";
        ActivateActivity activity = openedForTheDevice("Straße12");
        setCodeQwerty(activity);

        assertEquals("QWERTY", device.verificationCode);
        assertTrue(device.hcPlatformEnabled);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultCodeAbcdefIsRefusedAndNothingIsSet() throws Exception {
        ActivateActivity activity = openedForTheDevice();
        ((EditText) activity.findViewById(R.id.et_video_encryption_password)).setText("abcdef");
        activity.findViewById(R.id.setVideoEncryptionPwdBtn).performClick();
        // A refused code keeps the screen open, so the loop waits for the AlertDialog instead of
        // for finishing.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.hc_add_not_allow_abcdef), shadowOf(dialog).getMessage().toString());
        // A null code and platform access still off show that nothing was sent to the device.
        assertNull(device.verificationCode);
        assertFalse(device.hcPlatformEnabled);
        assertFalse(activity.isFinishing());
    }
}
