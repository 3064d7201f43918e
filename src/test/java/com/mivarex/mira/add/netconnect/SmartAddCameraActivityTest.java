package com.mivarex.mira.add.netconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.add.complete.AddDeviceCompleteActivity;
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

import java.util.function.BooleanSupplier;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.AddDeviceData;
import unnamed.AppEnv;
import unnamed.UserSession;

/**
 * Wi-Fi smart config (route /addModule/device/add/smart): the camera shows up on the LAN (SADP), the
 * cloud finds it online, it is added to the account and the add-complete page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartAddCameraActivityTest {

    private static final String ACCOUNT = "smart@example.com";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addCloudDevice("323456789", "DS-2CD2143G0-IW", "QWERTY", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        StandInDevice camera = new StandInDevice("DS-2CD2143G0-IW20200101AAWR323456789", "192.168.1.70", "admin", "Abcd1234");
        camera.hcPlatformEnabled = true; // activated, platform access on: no activation page
        DeviceRegistry.add(camera);
    }

    @After
    public void tearDown() {
        AddDeviceData.clear();
        DeviceRegistry.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void smartConfiguredCameraIsAddedToTheAccount() throws Exception {
        AddDeviceData data = AddDeviceData.getInstance();
        data.deviceSerial = "323456789";
        data.verifyCode = "QWERTY";
        data.deviceType = AddDeviceType.WIRELESS_IPC;
        data.netConfigType = NetConfigType.SMART_CONFIG;
        // the phone is on the home Wi-Fi 192.168.1.23/24
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 192 | 168 << 8 | 1 << 16 | 23 << 24;
        dhcp.netmask = 255 | 255 << 8 | 255 << 16;
        // the presenter asks the application LocalInfo keeps (the first one in a shared JVM)
        WifiManager wifi = (WifiManager) AppEnv.INSTANCE.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
        Intent intent = new Intent().putExtra("key_wifi_ssid", "HomeNet").putExtra("key_wifi_password", "wifi-pass-1");

        SmartAddCameraActivity activity = Robolectric.buildActivity(SmartAddCameraActivity.class, intent).setup().get();
        await(activity::isFinishing);

        assertTrue(cloud.deviceSerials(ACCOUNT).contains("323456789"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AddDeviceCompleteActivity.class.getName(), next.getComponent().getClassName());
    }
}
