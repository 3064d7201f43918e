/*
 * Runs the ISAPI hotspot add against a local HTTP server that answers for the camera. setUp makes
 * the phone report the camera's hotspot as its Wi-Fi and caches the home network. It also starts
 * the server and stores the serial, verify code, type and AP mode in the AddDeviceData singleton.
 * The test then walks the reset hint page, the hotspot page, the activation intent, the activation
 * result and the Wi-Fi push. tearDown undoes the JVM-wide property, the server and the singleton,
 * because they would otherwise leak into later tests.
 */
package com.mivarex.mira.add.component.wificonfig.ap.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;

import com.mivarex.mira.R;
import com.mivarex.mira.add.component.activate.ActivateActivity;
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity;
import com.mivarex.mira.add.reset.ResetDeviceHintActivity;
import com.mivarex.ys.pub.ap.AP_TYPE;
import com.mivarex.ys.pub.ap.ApDeviceInfo;
import com.mivarex.ys.pub.utils.ApConfigDataCacheUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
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
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import unnamed.AddDeviceData;

/**
 * Access-point add of a Wi-Fi camera that speaks ISAPI (reset hint in AP mode, then the hotspot
 * page with ApIsapiActivatePresenter): the camera is asked at its family's address (the
 * fixedip setting); a camera not yet activated goes to the activation page first, and once
 * activated it gets the home Wi-Fi and adding goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class NewApConnectIsapiCameraTest {

    /**
     * Used both in the hotspot SSID and as the device serial and id, so both places name the same
     * camera.
     */
    private static final String SERIAL = "133456789";
    /**
     * Bound to a free loopback port in setUp and stopped in tearDown; its port is what the fixedip
     * property and the found device's httpPort must share.
     */
    private HttpServer camera;
    /**
     * Written on the server's thread and read by the test after waiting. It stays null if
     * WifiConfig is never posted, and holds the raw body if the home SSID is missing, so a failed
     * assertion shows what was sent.
     */
    private String configuredSsid;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // On Android the connected SSID is only readable with location permission, so without this
        // the hotspot name below could not be seen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The phone reports itself joined to the hotspot named "HAP_" plus the serial.
        shadowOf(info).setSSID("HAP_" + SERIAL);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // The home network the WifiConfig handler later expects to find in the request body.
        ApConfigDataCacheUtil.INSTANCE.saveWifiInfo(app, "HomeNet", "wifi-pass-1");

        // Port 0 lets the system pick a free port, and backlog 0 takes its default.
        camera = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Reports the camera as not activated, which is what sends the flow to the activation
        // page.
        camera.createContext("/SDK/activateStatus", ex -> answer(ex, "<ActivateStatus><Activated>false</Activated></ActivateStatus>"));
        camera.createContext("/PreNetwork/SecurityAndAccessPoint", ex -> answer(ex,
                "{\"statusCode\":1,\"SecurityInfo\":{\"salt\":\"s\",\"iterations\":10,\"challenge\":\"c\"}}"));
        // The whole request body is read before answering, so the recorded SSID is set before the
        // page can see the reply.
        camera.createContext("/PreNetwork/WifiConfig", ex -> {
            try (InputStream in = ex.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                configuredSsid = body.contains("\"ssid\":\"HomeNet\"") ? "HomeNet" : body;
            }
            answer(ex, "{\"statusCode\":1}");
        });
        // Must be started before the page sends anything; getAddress gives the chosen port once
        // bound.
        camera.start();
        // the setting that names the addresses this camera family answers on in AP mode
        System.setProperty("fixedip.WIRELESS_IPC_HC", "127.0.0.1:" + camera.getAddress().getPort());

        // Process-wide state that the pages read instead of intent extras, cleared in tearDown.
        AddDeviceData data = AddDeviceData.getInstance();
        data.deviceSerial = SERIAL;
        data.setDeviceId(SERIAL);
        data.verifyCode = "ABCDEF";
        data.deviceType = AddDeviceType.WIRELESS_IPC;
        data.netConfigType = NetConfigType.AP_MODE;
    }

    @After
    public void tearDown() {
        System.clearProperty("fixedip.WIRELESS_IPC_HC");
        camera.stop(0);
        AddDeviceData.clear();
    }

    /**
     * The length comes from the UTF-8 bytes, not the String, and headers must go before the body;
     * closing the stream ends the exchange.
     */
    private static void answer(HttpExchange ex, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Up to 400 rounds of 25 ms, about 10 s of wall time. Each round runs what background work
     * posted to the main looper. On timeout it returns quietly and the following assertion reports
     * the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void unactivatedCameraIsActivatedThenGetsTheHomeWifi() throws Exception {
        // The checkbox must be ticked before sure_btn, or the next page is not started.
        ResetDeviceHintActivity hint = Robolectric.buildActivity(ResetDeviceHintActivity.class).setup().get();
        ((CheckBox) hint.findViewById(R.id.device_started_checkbox)).setChecked(true);
        hint.findViewById(R.id.sure_btn).performClick();
        assertEquals(ApInputWifiInfoActivity.class.getName(), shadowOf(hint).getNextStartedActivity().getComponent().getClassName());

        NewApConnectDeviceWifiActivity activity = Robolectric.buildActivity(NewApConnectDeviceWifiActivity.class).setup().get();
        activity.findViewById(R.id.link_network_btn).performClick();
        // peek leaves the intent queued, so the getNextStartedActivity below still gets it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent activation = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivateActivity.class.getName(), activation.getComponent().getClassName());
        ApDeviceInfo found = (ApDeviceInfo) activation.getSerializableExtra("key_sadp_device_info");
        assertEquals(AP_TYPE.HIK_PRIVATE_ISAPI, found.apConfigType);
        // Equal ports show the camera was reached at the address from the fixedip property.
        assertEquals(camera.getAddress().getPort(), found.httpPort);

        // the activation page hands back the new admin password and asks to go on (result 2)
        shadowOf(activity).receiveResult(activation, 2, new Intent().putExtra("adminPassword", "Abcd1234"));
        // After the result, the page pushes the Wi-Fi and then starts the next page; the wait
        // stops at that start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // Holds only because WifiConfig is answered before the next page starts.
        assertEquals("HomeNet", configuredSsid);
        assertEquals(SmartAddCameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
