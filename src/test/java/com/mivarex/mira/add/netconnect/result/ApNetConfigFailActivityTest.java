/*
 * Drives SmartAddCameraActivity through an access-point add of a doorbell that never answers, then
 * presses retry on the failure page. setUp starts a cloud with an account but no device, saves a
 * session, gives the WifiManager of AppEnv's application a DHCP info, and fills the shared
 * AddDeviceData with serial, verify code, doorbell type and AP_MODE. The test moves the looper on
 * in one-second steps until some activity is started. It then builds ApNetConfigFailActivity from
 * that intent and clicks retry; tearDown clears AddDeviceData, the session and the cloud.
 */
package com.mivarex.mira.add.netconnect.result;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity;
import com.mivarex.mira.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity;
import com.videogo.devicemgt.add.AddDeviceType;
import com.videogo.devicemgt.add.NetConfigType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.AddDeviceData;
import unnamed.AppEnv;
import unnamed.UserSession;

/**
 * Access-point add of a doorbell that never shows up (90 s) ends on the AP failure page, whose retry
 * goes back to the "open the device Wi-Fi" guide.
 */
@RunWith(RobolectricTestRunner.class)
public class ApNetConfigFailActivityTest {

    private static final String ACCOUNT = "smart@example.com";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        // The account gets no device and DeviceRegistry is not filled here, so nothing can report
        // serial 163456789 and the add must time out.
        cloud.addAccount(ACCOUNT, "Secret123");
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 192 | 168 << 8 | 1 << 16 | 23 << 24;
        dhcp.netmask = 255 | 255 << 8 | 255 << 16;
        // the presenter asks the application LocalInfo keeps (the first one in a shared JVM)
        shadowOf((WifiManager) AppEnv.INSTANCE.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // The page reads these from the shared AddDeviceData, so they must be set before
        // SmartAddCameraActivity is built.
        AddDeviceData data = AddDeviceData.getInstance();
        data.deviceSerial = "163456789";
        data.verifyCode = "QWERTY";
        data.deviceType = AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS;
        data.netConfigType = NetConfigType.AP_MODE;
    }

    @After
    public void tearDown() {
        AddDeviceData.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void doorbellNeverFoundEndsOnTheApFailurePageWhoseRetryReopensTheGuide() throws Exception {
        Intent start = new Intent().putExtra("key_wifi_ssid", "HomeNet").putExtra("key_wifi_password", "wifi-pass-1");
        SmartAddCameraActivity smart = Robolectric.buildActivity(SmartAddCameraActivity.class, start).setup().get();
        // Up to 95 one-second steps cover the 90 s window with some margin. The 20 ms sleep lets
        // background replies post to the main thread, and peek stops the loop at the first started
        // activity without consuming it.
        for (int s = 0; s < 95 && shadowOf(smart).peekNextStartedActivity() == null; s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }

        Intent failed = shadowOf(smart).getNextStartedActivity();
        assertEquals(ApNetConfigFailActivity.class.getName(), failed.getComponent().getClassName());

        ApNetConfigFailActivity page = Robolectric.buildActivity(ApNetConfigFailActivity.class, failed).setup().get();
        // Retry is expected to start the open-device-Wi-Fi guide at once, with no further looper
        // work.
        page.findViewById(R.id.retry_btn).performClick();

        assertEquals(ApOpenDeviceWiFiActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
