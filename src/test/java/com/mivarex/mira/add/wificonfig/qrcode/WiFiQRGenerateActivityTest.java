/*
 * Drives the Wi-Fi QR-code screen in mode 0 with the phone on a WPA-protected saved network. setUp
 * grants location and sets an active Wi-Fi connection. It adds a configuration with WPA_PSK key
 * management and points the current connection at its id, so the screen sees both the name and
 * that a password is needed. AddDeviceData gets a device type and is cleared after each test. The
 * first test types a password, generates a code, decodes the shown bitmap with ZXing and taps
 * scanned. The second checks that generating stays disabled without a password.
 */
package com.mivarex.mira.add.wificonfig.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.AddDeviceData;

/**
 * QR-code Wi-Fi configuration screen in the add flow (key_mode 0, from the smart config page): the
 * phone's WPA network is shown, a password is needed before a code is made, the code shown
 * carries name and password, and "scanned" goes on to the add page.
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiQRGenerateActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkManager.init(app);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration home = new WifiConfiguration();
        // WifiConfiguration SSIDs are stored with surrounding quotes, while the WifiInfo below
        // gets the bare name.
        home.SSID = "\"HomeNet\"";
        home.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // The returned id is what the connection info must carry for this configuration to be
        // matched to it.
        int id = wifi.addNetwork(home);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setNetworkId(id);
        shadowOf(wifi).setConnectionInfo(info);
        AddDeviceData.getInstance().deviceType = AddDeviceType.WIRELESS_IPC;
    }

    @After
    public void tearDown() {
        AddDeviceData.clear();
    }

    private WiFiQRGenerateActivity open() {
        return Robolectric.buildActivity(WiFiQRGenerateActivity.class, new Intent().putExtra("key_mode", 0)).setup().get();
    }

    @Test
    public void codeShownCarriesTheWifiAndScannedGoesOnToAdding() throws Exception {
        WiFiQRGenerateActivity activity = open();
        assertEquals("HomeNet", ((EditText) activity.findViewById(R.id.wifi_name_edittext)).getText().toString());
        ((EditText) activity.findViewById(R.id.wifi_password_edittext)).setText("wifi-pass-1");
        activity.findViewById(R.id.wifi_generate_textview).performClick();
        ImageView image = activity.findViewById(R.id.qr_image);
        // The bitmap shows up later, so the image is polled up to 200 times, 25 ms apart, with the
        // looper idled to deliver it.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        // Once a code is shown, the input area is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.input_layout).getVisibility());
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Reads a width-by-width square, which assumes the generated bitmap is square.
        int size = code.getWidth();
        int[] pixels = new int[size * size];
        code.getPixels(pixels, 0, size, 0, 0, size, size);
        // The PURE_BARCODE hint tells ZXing the image holds only the code, with no surroundings,
        // so it skips searching for it.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // Uses contains, not equals, so the type field before S: is not checked here; the
        // presenter test checks the exact text.
        assertTrue(text, text.contains(";S:HomeNet;P:wifi-pass-1;"));

        activity.findViewById(R.id.scaned_btn).performClick();
        assertEquals(SmartAddCameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tapping scanned also records the config type in the shared AddDeviceData.
        assertEquals(NetConfigType.QRCODE_BITMAP, AddDeviceData.getInstance().netConfigType);
    }

    @Test
    public void noCodeWithoutThePasswordOfAProtectedNetwork() {
        WiFiQRGenerateActivity activity = open();

        // With a protected network and no password typed, the field starts empty and the generate
        // button stays off.
        assertEquals("", ((EditText) activity.findViewById(R.id.wifi_password_edittext)).getText().toString());
        assertFalse(activity.findViewById(R.id.wifi_generate_textview).isEnabled());
    }
}
