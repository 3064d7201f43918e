package com.mivarex.mira.add.wificonfig.ap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.mivarex.mira.R;
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity;
import com.mivarex.ys.pub.utils.ApConfigDataCacheUtil;
import com.videogo.common.NetworkManager;
import com.videogo.devicemgt.add.AddDeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.function.BooleanSupplier;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.AddDeviceData;

/**
 * Access-point add (route /addModule/apconfig/oblatix): the phone joins the camera's own hotspot
 * HAP_serial, logs in to the camera there and hands it the home Wi-Fi typed before; adding then
 * goes on to the add page.
 */
@RunWith(RobolectricTestRunner.class)
public class YsApConnectWifiActivityTest {

    /**
     * Ends the camera's full serial, forms the hotspot SSID, and is also the camera's last
     * constructor argument.
     */
    private static final String SERIAL = "523456789";
    private StandInDevice camera;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission, location mode and provider switch are all set because Android exposes
        // Wi-Fi connection details only when location is allowed and on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Re-initialised after the connectivity shadow is set, so NetworkManager sees the Wi-Fi
        // connection.
        NetworkManager.init(app);
        // the phone is on the camera's hotspot (its address there is the hotspot's gateway)
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HAP_" + SERIAL);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // The assertions inspect this object: its wifiSsid and wifiKey stay null until the
        // activity hands it the home network.
        camera = new StandInDevice("CS-C3W-A0-1E2WF20200101CCCH" + SERIAL, "192.168.8.1", "admin", SERIAL);
        DeviceRegistry.add(camera);
        // The home network from an earlier step, which the camera is expected to receive.
        ApConfigDataCacheUtil.INSTANCE.saveWifiInfo(app, "HomeNet", "wifi-pass-1");

        AddDeviceData data = AddDeviceData.getInstance();
        data.deviceSerial = SERIAL;
        data.deviceType = AddDeviceType.WIRELESS_IPC;
    }

    @After
    public void tearDown() {
        AddDeviceData.clear();
        DeviceRegistry.clear();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 polls, 25 ms apart (about 10 seconds), idling the main looper each time; a
        // timeout returns silently.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void cameraOnItsHotspotGetsTheHomeWifiAndAddingGoesOn() throws Exception {
        // Set before the activity is built, so the code is already present when the screen starts.
        AddDeviceData.getInstance().verifyCode = "ABCDEF";
        YsApConnectWifiActivity activity = Robolectric.buildActivity(YsApConnectWifiActivity.class).setup().get();

        activity.findViewById(R.id.link_network_btn).performClick();
        // peek leaves the intent queued, so getNextStartedActivity can still take it below.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("HomeNet", camera.wifiSsid);
        assertEquals("wifi-pass-1", camera.wifiKey);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartAddCameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeNet", next.getStringExtra("key_wifi_ssid"));
        assertEquals("wifi-pass-1", next.getStringExtra("key_wifi_password"));
    }

    @Test
    public void emptyVerifyCodeIsAskedForAgainAndNothingIsSent() throws Exception {
        // With an empty code, the click is expected to raise a prompt instead of connecting.
        AddDeviceData.getInstance().verifyCode = "";
        YsApConnectWifiActivity activity = Robolectric.buildActivity(YsApConnectWifiActivity.class).setup().get();

        activity.findViewById(R.id.link_network_btn).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        // Confirming without entering a code must neither dismiss the prompt nor start sending.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Gives any background work 300 ms and then idles again, so a send started by mistake
        // would show in the assertions.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertTrue(prompt.isShowing());
        assertNull(camera.wifiSsid);
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
