package com.mivarex.mira.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import unnamed.DeviceManager;
import unnamed.UserSession;

/** A device shared with this account: its settings page quits the share through the cloud. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceSettingActivityTest {

    private static final String OWNER = "owner@example.com";
    private static final String RECEIVER = "friend@example.com";
    private static final String SERIAL = "S12345678";
    private CloudStandIn cloud;
    private String shareId;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(OWNER, "Secret123");
        cloud.addAccount(RECEIVER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-2CD2042WD", 1);
        shareId = cloud.shareDevice(OWNER, SERIAL, RECEIVER);
        UserSession.INSTANCE.saveSession(cloud.openSession(RECEIVER), "");
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        device.setName("Shop");
        device.shareId = shareId;
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void quittingTheShareRemovesTheDevice() throws Exception {
        Intent start = new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL);
        ShareDeviceSettingActivity screen = Robolectric.buildActivity(ShareDeviceSettingActivity.class, start).setup().get();
        assertEquals("Shop", ((android.widget.TextView) screen.findViewById(R.id.device_name_tv)).getText().toString());

        screen.findViewById(R.id.delete_device).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(screen.isFinishing());
        assertNull(DeviceManager.getInstance().getDeviceBySerial(SERIAL));
    }
}
