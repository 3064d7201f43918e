package com.mivarex.mira.add.component.wificonfig.ap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivarex.mira.R;
import com.mivarex.mira.add.component.wificonfig.ap.ApConfigInfo;
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity;
import com.mivarex.mira.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity;
import com.mivarex.ys.pub.ap.NetConfigPurpose;
import com.mivarex.ys.pub.utils.ApConfigDataCacheUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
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
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.AddDeviceData;
import unnamed.SadpSearchHelper;

/**
 * Access-point add of a camera (its "open the device Wi-Fi" guide, then the hotspot page): the
 * phone joins HAP_serial, finds the camera there by SADP and sends it the home Wi-Fi over
 * /PreNetwork/WifiConfig, sealed with the verify code; adding goes on to the add page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewApConnectDeviceWifiActivityTest {

    private static final String SERIAL = "723456789";
    private static final String SALT = "salt-1";
    private static final String CHALLENGE = "challenge-1";
    private HttpServer camera;
    private String receivedSsid;
    private String receivedPassword;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HAP_" + SERIAL);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ApConfigDataCacheUtil.INSTANCE.saveWifiInfo(app, "HomeNet", "wifi-pass-1");

        // the camera on its own hotspot: SADP answers for it, its web server takes the Wi-Fi
        camera = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        camera.createContext("/PreNetwork/SecurityAndAccessPoint", ex -> answer(ex,
                "{\"statusCode\":1,\"SecurityInfo\":{\"salt\":\"" + SALT + "\",\"iterations\":100,\"challenge\":\"" + CHALLENGE + "\"}}"));
        camera.createContext("/PreNetwork/WifiConfig", this::wifiConfig);
        camera.start();
        StandInDevice device = new StandInDevice("DS-KB6003-WIP20200101CCWR" + SERIAL, "127.0.0.1", "admin", "Abcd1234");
        device.httpPort = camera.getAddress().getPort();
        device.hcPlatformEnabled = true;
        DeviceRegistry.add(device);

        AddDeviceData data = AddDeviceData.getInstance();
        data.deviceSerial = SERIAL;
        data.deviceId = SERIAL;
        data.verifyCode = "ABCDEF";
        data.deviceType = AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS;
        data.purpose = NetConfigPurpose.DEVICE_ADD;
    }

    @After
    public void tearDown() {
        camera.stop(0);
        SadpSearchHelper.INSTANCE.stopSadpSearch();
        DeviceRegistry.clear();
        AddDeviceData.clear();
    }

    private static void answer(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** What the camera does with the request: the key comes from its verify code (the hotspot password). */
    private void wifiConfig(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec("ABCDEF".toCharArray(), SALT.getBytes(StandardCharsets.UTF_8), 100, 256)).getEncoded();
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            if (!hex(mac.doFinal(CHALLENGE.getBytes(StandardCharsets.UTF_8))).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                answer(ex, "{\"statusCode\":4,\"errorCode\":1}");
                return;
            }
            JsonObject wifi = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("WifiInfo");
            String iv = ex.getRequestURI().getQuery().replaceAll(".*iv=", "");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"), new IvParameterSpec(unhex(iv)));
            receivedPassword = new String(cipher.doFinal(unhex(wifi.get("password").getAsString())), StandardCharsets.UTF_8);
            receivedSsid = wifi.get("ssid").getAsString();
            answer(ex, "{\"statusCode\":1}");
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] unhex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The guide's Next keeps the hotspot (serial, verify code) for the pages that follow. */
    private NewApConnectDeviceWifiActivity fromTheGuide() {
        ApOpenDeviceWiFiActivity guide = Robolectric.buildActivity(ApOpenDeviceWiFiActivity.class).setup().get();
        guide.findViewById(R.id.next_btn).performClick();
        assertEquals(ApInputWifiInfoActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // the Wi-Fi page has saved the home Wi-Fi (setUp) and opens the hotspot page
        return Robolectric.buildActivity(NewApConnectDeviceWifiActivity.class).setup().get();
    }

    @Test
    public void cameraFoundOnItsHotspotGetsTheHomeWifi() throws Exception {
        NewApConnectDeviceWifiActivity activity = fromTheGuide();
        ApConfigInfo info = unnamed.ApConfigManager.getApConfigInfo();
        assertEquals(SERIAL, info.getSsid());

        activity.findViewById(R.id.link_network_btn).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("HomeNet", receivedSsid);
        assertEquals("wifi-pass-1", receivedPassword);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartAddCameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeNet", next.getStringExtra("key_wifi_ssid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongVerifyCodeIsRefusedByTheCameraAndAskedAgain() throws Exception {
        AddDeviceData.getInstance().verifyCode = "QQQQQQ";
        NewApConnectDeviceWifiActivity activity = fromTheGuide();

        activity.findViewById(R.id.link_network_btn).performClick();
        String refused = activity.getString(R.string.hc_add_probe_verycode_error);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && refused.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(refused, shadowOf(dialog).getMessage().toString());
        assertEquals(null, receivedSsid);
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());

        // confirming asks for the code again; an empty entry is asked for once more
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.hc_add_wifi_input_verify_code_tip), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prompt.isShowing());
    }
}
