// Stand-in support (not part of any SDK): the web server a device runs on its own hotspot (HAP_serial) while it
// waits for its Wi-Fi, the one BaseApConnectPresenter talks to over HTTP. open(device) serves it on this machine
// (127.0.0.1, a free port), which the device's SADP answer then gives as its address and HTTP port, so the app
// reaches it as it finds it (an ISAPI camera is asked at its family's fixed address, the fixedip setting, instead:
// /SDK/activateStatus answers whether it is activated). /PreNetwork/SecurityAndAccessPoint answers a fresh salt and challenge;
// /PreNetwork/WifiConfig checks the Authorization (HMAC-SHA256 of the challenge, keyed by PBKDF2 of the device's
// verify code), decrypts the Wi-Fi password (AES-CBC, the iv of the query) and joins the network when it is one of
// the device's wifiNetworks with that password (any network when it has none): it is then online on the cloud.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceHotspot {
    private static final int ITERATIONS = 100;
    private static final Map<StandInDevice, HttpServer> OPEN = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final StandInDevice device;
    private String salt;
    private String challenge;

    private DeviceHotspot(StandInDevice device) {
        this.device = device;
    }

    /** The device waits for its Wi-Fi and serves its hotspot web server; SADP finds it there. */
    public static synchronized void open(StandInDevice device) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        DeviceHotspot hotspot = new DeviceHotspot(device);
        server.createContext("/SDK/activateStatus", ex -> answer(ex,
                "<ActivateStatus><Activated>" + device.activated + "</Activated></ActivateStatus>"));
        server.createContext("/PreNetwork/SecurityAndAccessPoint", hotspot::security);
        server.createContext("/PreNetwork/WifiConfig", hotspot::wifiConfig);
        server.start();
        device.address = "127.0.0.1";
        device.httpPort = server.getAddress().getPort();
        device.waitingForWifi = true;
        OPEN.put(device, server);
    }

    /** Whether the device's hotspot is up (the phone can find it there). */
    public static boolean isOpen(StandInDevice device) {
        return OPEN.containsKey(device);
    }

    /** Stops every hotspot web server. */
    public static synchronized void closeAll() {
        for (HttpServer server : OPEN.values()) {
            server.stop(0);
        }
        OPEN.clear();
    }

    private void security(HttpExchange ex) throws IOException {
        synchronized (this) {
            salt = hex(random(16));
            challenge = hex(random(32));
        }
        answer(ex, "{\"statusCode\":1,\"SecurityInfo\":{\"salt\":\"" + salt + "\",\"iterations\":" + ITERATIONS
                + ",\"challenge\":\"" + challenge + "\"}}");
    }

    private void wifiConfig(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String ssid;
        String password;
        try {
            byte[] key;
            synchronized (this) {
                if (salt == null || device.verificationCode == null) {
                    answer(ex, "{\"statusCode\":4,\"errorCode\":1}");
                    return;
                }
                key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(
                        device.verificationCode.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), ITERATIONS, 256)).getEncoded();
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(key, "HmacSHA256"));
                String expected = hex(mac.doFinal(challenge.getBytes(StandardCharsets.UTF_8)));
                if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                    answer(ex, "{\"statusCode\":4,\"errorCode\":1}");
                    return;
                }
            }
            JsonObject wifi = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("WifiInfo");
            String iv = ex.getRequestURI().getQuery().replaceAll(".*iv=", "");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"), new IvParameterSpec(unhex(iv)));
            password = new String(cipher.doFinal(unhex(wifi.get("password").getAsString())), StandardCharsets.UTF_8);
            ssid = wifi.get("ssid").getAsString();
        } catch (Exception e) {
            answer(ex, "{\"statusCode\":6,\"errorCode\":2}");
            return;
        }
        device.waitingForWifi = !device.takeWifi(ssid, password);
        answer(ex, "{\"statusCode\":1}");
    }

    private static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    private static void answer(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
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
}
