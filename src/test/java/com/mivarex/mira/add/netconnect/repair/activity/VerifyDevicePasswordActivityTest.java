package com.mivarex.mira.add.netconnect.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mivarex.mira.R;
import com.mivarex.ys.pub.sadp.SadpDeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.hikvision.netsdk.HCNetSDK;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.AppManager;

/** Network repair of an activated device: its admin password is checked by logging in to it. */
@RunWith(RobolectricTestRunner.class)
public class VerifyDevicePasswordActivityTest {

    @After
    public void tearDown() {
        DeviceRegistry.clear();
    }

    private VerifyDevicePasswordActivity open() {
        // the application hands the SDK to AppManager when it starts
        AppManager.getInstance().netSdk = HCNetSDK.getInstance();
        // Address and serial match the info built below, so the login from the screen is expected
        // to reach this device.
        DeviceRegistry.add(new StandInDevice("DS-2CD2143G0-I20190101AAWR123456789", "192.168.1.64", "admin", "Abcd1234"));
        SadpDeviceInfo info = new SadpDeviceInfo();
        info.fullSerialNo = "DS-2CD2143G0-I20190101AAWR123456789";
        info.ipV4Address = "192.168.1.64";
        info.port = 8000;
        Intent intent = new Intent().putExtra("key_sadp_device_info", info);
        return Robolectric.buildActivity(VerifyDevicePasswordActivity.class, intent).setup().get();
    }

    @Test
    public void rightPasswordIsHandedBack() throws Exception {
        VerifyDevicePasswordActivity activity = open();
        ((EditText) activity.findViewById(R.id.edit_device_password)).setText("Abcd1234");
        activity.findViewById(R.id.next_btn).performClick();
        // Polls for up to 100 × 20 ms = 2 s, since the login reply arrives from a background
        // thread.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The password comes back under "password", the result RepairFindDeviceActivityTest feeds
        // back to the find screen.
        assertEquals("Abcd1234", shadowOf(activity).getResultIntent().getStringExtra("password"));
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyLogin() {
        VerifyDevicePasswordActivity activity = open();
        // Clicks with the field left empty. A single idle is enough, because the refusal is
        // expected on the main thread with no login to wait for.
        activity.findViewById(R.id.next_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.kErrorDevicePasswordNull), ShadowToast.getTextOfLatestToast());
    }
}
