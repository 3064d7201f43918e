/*
 * Drives the smart config Wi-Fi step. setUp grants location, turns it on, and sets the connection
 * SSID and a device type, but leaves the active network to each test. onWifi makes it a connected
 * Wi-Fi and re-initialises NetworkManager, while the second test re-initialises without it. The
 * first test checks the shown SSID, types a password, taps next, and reads the extras and config
 * type. It then opens the screen again to see the password filled in. The second test checks the
 * turn-on-Wi-Fi dialog and that nothing starts.
 */
package com.mivarex.mira.add.wificonfig.smartconfig;

import static org.junit.Assert.assertEquals;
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
import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity;
import com.videogo.common.NetworkManager;
import com.videogo.devicemgt.add.AddDeviceType;
import com.videogo.devicemgt.add.NetConfigType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.AddDeviceData;

/**
 * Smart config's Wi-Fi step (AutoWifiNetConfigActivity, opened from the config type choice): the
 * phone's Wi-Fi name is shown, the password typed goes with it to the add page and is offered
 * again on the next visit.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoWifiNetConfigActivityTest {

    /**
     * Kept as a field because onWifi and the second test read system services from it after setUp.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        AddDeviceData.getInstance().deviceType = AddDeviceType.WIRELESS_IPC;
    }

    @After
    public void tearDown() {
        AddDeviceData.clear();
    }

    private void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Must run after the shadow change, so that NetworkManager sees Wi-Fi when the activity
        // starts.
        NetworkManager.init(app);
    }

    @Test
    public void typedPasswordGoesWithThePhonesWifiToTheAddPage() {
        onWifi();
        AutoWifiNetConfigActivity activity = Robolectric.buildActivity(AutoWifiNetConfigActivity.class).setup().get();
        assertEquals("HomeNet", ((TextView) activity.findViewById(R.id.tvSSID)).getText().toString());

        ((EditText) activity.findViewById(R.id.edtPassword)).setText("wifi-pass-1");
        // The next screen starts within the click, so it can be read right away without idling the
        // looper.
        activity.findViewById(R.id.btnNext).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartAddCameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeNet", next.getStringExtra("key_wifi_ssid"));
        assertEquals("wifi-pass-1", next.getStringExtra("key_wifi_password"));
        assertEquals(NetConfigType.SMART_CONFIG, AddDeviceData.getInstance().netConfigType);
        // A fresh instance shows the saved password, so it was stored somewhere that outlives the
        // first activity.
        AutoWifiNetConfigActivity again = Robolectric.buildActivity(AutoWifiNetConfigActivity.class).setup().get();
        assertEquals("wifi-pass-1", ((EditText) again.findViewById(R.id.edtPassword)).getText().toString());
    }

    @Test
    public void phoneOffWifiIsAskedToTurnItOn() {
        // the phone is on mobile data only (as the test application starts it)
        NetworkManager.init(app);
        // Without Wi-Fi, the activity is expected to stop at a dialog while it is being set up.
        AutoWifiNetConfigActivity activity = Robolectric.buildActivity(AutoWifiNetConfigActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.hc_add_please_open_wifi_network), shadowOf(dialog).getMessage().toString());
        // The SSID stays blank even though the connection info carries one.
        assertEquals("", ((TextView) activity.findViewById(R.id.tvSSID)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
