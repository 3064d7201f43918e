/*
 * Drives SmartAddCameraActivity through a smart-config add of a wireless camera that is never
 * found, neither on the LAN nor in the cloud. The failure page it starts must offer the QR-code
 * way. setUp gives the account no device, sets a DHCP info on the WifiManager of AppEnv's
 * application, and fills the shared AddDeviceData with serial, verify code, WIRELESS_IPC and
 * SMART_CONFIG. The test steps the looper one second at a time until an activity is started,
 * builds NormalWifiConnectFailActivity from that intent, and clicks the QR label. tearDown clears
 * AddDeviceData, so the QR setting the click leaves behind does not carry over.
 */
package com.mivarex.mira.add.netconnect.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity;
import com.mivarex.mira.add.wificonfig.qrcode.WiFiQRGenerateActivity;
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
 * Smart config that never finds the camera (90 s, neither on the LAN nor in the cloud) ends on the
 * Wi-Fi failure page (route /addModule/netconnect/wired/failed), which offers the QR-code way.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalWifiConnectFailActivityTest {

    private static final String ACCOUNT = "smart@example.com";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 192 | 168 << 8 | 1 << 16 | 23 << 24;
        dhcp.netmask = 255 | 255 << 8 | 255 << 16;
        // the presenter asks the application LocalInfo keeps (the first one in a shared JVM)
        shadowOf((WifiManager) AppEnv.INSTANCE.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // The page reads these when it is built, so the shared AddDeviceData is filled before
        // buildActivity.
        AddDeviceData data = AddDeviceData.getInstance();
        data.deviceSerial = "153456789";
        data.verifyCode = "QWERTY";
        data.deviceType = AddDeviceType.WIRELESS_IPC;
        data.netConfigType = NetConfigType.SMART_CONFIG;
    }

    @After
    public void tearDown() {
        AddDeviceData.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void cameraNeverFoundEndsOnTheFailurePageWhichOffersTheQrWay() throws Exception {
        // The home Wi-Fi name and password reach the page only through these two extras.
        Intent start = new Intent().putExtra("key_wifi_ssid", "HomeNet").putExtra("key_wifi_password", "wifi-pass-1");
        SmartAddCameraActivity smart = Robolectric.buildActivity(SmartAddCameraActivity.class, start).setup().get();
        // At most 95 one-second steps, enough for the 90 s search, each followed by a short real
        // sleep so that replies from background threads can post. peek ends the loop at the first
        // started activity without consuming it.
        for (int s = 0; s < 95 && shadowOf(smart).peekNextStartedActivity() == null; s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }

        Intent failed = shadowOf(smart).getNextStartedActivity();
        assertEquals(NormalWifiConnectFailActivity.class.getName(), failed.getComponent().getClassName());
        // The smart-config page stays open under the failure page.
        assertFalse(smart.isFinishing());

        NormalWifiConnectFailActivity page = Robolectric.buildActivity(NormalWifiConnectFailActivity.class, failed).setup().get();
        TextView qrWay = page.findViewById(R.id.qrcode_wifi_tv);
        // The label must read the arcode_wifi string before it is clicked.
        assertEquals(page.getString(R.string.arcode_wifi), qrWay.getText().toString());
        qrWay.performClick();

        assertEquals(WiFiQRGenerateActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The click has switched the shared netConfigType from SMART_CONFIG to QRCODE_BITMAP
        // before opening the QR page.
        assertEquals(NetConfigType.QRCODE_BITMAP, AddDeviceData.getInstance().netConfigType);
    }
}
