/*
 * Starts a JDK HttpServer on loopback with one handler for /ISAPI/System/activate. The handler
 * records each request's method and body and always answers with a fixed ResponseStatus XML.
 * ActivateActivity is then built with an ApDeviceInfo pointing at that server. The test types a
 * password, clicks activate, polls until the screen finishes, then checks the one recorded request
 * and the result intent. tearDown stops the server with no delay and skips it when the server was
 * never created.
 */
package com.mivarex.mira.add.component.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mivarex.mira.R;
import com.mivarex.ys.pub.ap.AP_TYPE;
import com.mivarex.ys.pub.ap.ApDeviceInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Activation of a device on its own access point that speaks ISAPI (route
 * /addComponentModule/device/active): the typed admin password goes to the device's
 * /ISAPI/System/activate and the screen closes with success once the device accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivateActivityTest {

    private HttpServer device;

    @After
    public void tearDown() {
        if (device != null) {
            device.stop(0);
        }
    }

    @Test
    public void isapiDeviceIsActivatedWithTheTypedPassword() throws Exception {
        final List<String> bodies = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() for httpPort.
        device = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        device.createContext("/ISAPI/System/activate", exchange -> {
            // The body is read and recorded before the answer is sent. The handler runs on the
            // server's own thread, and the list is read only after the polling loop.
            try (InputStream in = exchange.getRequestBody()) {
                bodies.add(exchange.getRequestMethod() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] answer = "<ResponseStatus><statusCode>1</statusCode><subStatusCode>ok</subStatusCode></ResponseStatus>"
                    .getBytes(StandardCharsets.UTF_8);
            // The content length is the exact byte count of the answer and is sent before the body
            // is written, as HttpExchange requires.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        device.start();

        ApDeviceInfo info = new ApDeviceInfo();
        info.apConfigType = AP_TYPE.HIK_PRIVATE_ISAPI;
        info.isActivated = 0;
        info.ipV4Address = "127.0.0.1";
        info.httpPort = device.getAddress().getPort();
        Intent intent = new Intent().putExtra("key_sadp_device_info", info);
        ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.passwordETV)).setText("Abc12345");
        activity.findViewById(R.id.activateBtn).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        // Exactly one request means the screen sent the activation once and did not repeat it.
        assertEquals(1, bodies.size());
        // The body is passed as the failure message, so a mismatch shows what the device received.
        assertTrue(bodies.get(0), bodies.get(0).startsWith("PUT ") && bodies.get(0).contains("<password>Abc12345</password>"));
        assertTrue(activity.isFinishing());
        assertEquals("Abc12345", shadowOf(activity).getResultIntent().getStringExtra("adminPassword"));
    }
}
