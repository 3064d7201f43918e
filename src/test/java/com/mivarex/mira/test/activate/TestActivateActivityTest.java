/*
 * Starts a local HTTP server that answers every request with an activation status of false and
 * records each method and path. The test types the server's address and port into the debug
 * activation screen, then checks the request the screen sends and the toast and log text it shows.
 * A second test checks what the screen does when activation is asked for without a password.
 */
package com.mivarex.mira.test.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The debug activation screen asks a device (here a local HTTP server) over ISAPI. */
@RunWith(RobolectricTestRunner.class)
public class TestActivateActivityTest {

    private HttpServer device;
    /**
     * Filled on the server's handler thread and read by the test after the wait. There is one
     * entry per request, in the form "METHOD /path".
     */
    private final List<String> asked = new ArrayList<>();

    private int startDevice() throws Exception {
        // Port 0 lets the system pick a free port; startDevice returns it so the test can type it
        // in.
        device = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        device.createContext("/", exchange -> {
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            byte[] body = "<ActivateStatus><Activated>false</Activated></ActivateStatus>".getBytes(StandardCharsets.UTF_8);
            // The content length is the byte length of the UTF-8 body, not its character count, so
            // the client reads the whole body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        device.start();
        return device.getAddress().getPort();
    }

    @After
    public void stopDevice() {
        // The null check covers the test that starts no server.
        if (device != null) {
            device.stop(0);
        }
    }

    @Test
    public void activationStateIsReadFromTheTypedDevice() throws Exception {
        int port = startDevice();
        TestActivateActivity activity = Robolectric.buildActivity(TestActivateActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ip_address)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.http_port)).setText(String.valueOf(port));

        activity.findViewById(R.id.activate_state).performClick();
        // Polls every 50 ms, for about 5 s at most, until the screen shows a toast. Each round
        // runs the main looper so that the result posted from the request reaches the UI.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // There must be exactly one request, to the activation status path, so the screen asked
        // once and nothing else.
        assertEquals("[GET /SDK/activateStatus]", asked.toString());
        assertEquals("激活状态false", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) activity.findViewById(R.id.log_out)).getText().toString().contains("激活状态false"));
    }

    @Test
    public void activatingWithoutAPasswordAsksForIt() {
        TestActivateActivity activity = Robolectric.buildActivity(TestActivateActivity.class).setup().get();

        // No password was typed, so the click must stop before any request, show the prompting
        // toast and move focus to the password field.
        activity.findViewById(R.id.support_security_btn).performClick();

        assertEquals("请先输入激活密码", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.activate_pwd).isFocused());
    }
}
