/*
 * Builds blocking OkHttp calls to a device at a host and port over plain HTTP. Each method turns
 * its arguments into a URL and, for writes, an XML body, sends the request through one shared
 * client and hands back the raw Response. Nothing is parsed or checked here: the caller reads the
 * status and body and must close the Response. Calls block, so callers run them off the main
 * thread.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client for a device reached directly (its access point or the LAN): the ISAPI calls of
 * device activation (activation state, capabilities, key exchange, activate) and of its cloud
 * service setting. The address and port are the ones the caller was given (typed in, or found by
 * the search); each call answers the device's raw response.
 */
public final class ApHttpClient {

    private static final MediaType XML = MediaType.parse("application/xml; charset=utf-8");

    /**
     * Created on first use by getClient and then shared by every call, so all devices share one
     * connection pool.
     */
    private static OkHttpClient client;

    private ApHttpClient() {
    }

    /** One client for every device call: short timeouts, a device on the AP answers quickly or not at all. */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private static String url(String host, int port, String path) {
        return "http://" + host + ":" + port + path;
    }

    private static Response execute(Request request) throws IOException {
        // Synchronous: returns once the answer's headers arrive or a timeout passes. Network
        // failures come out as IOException, while an HTTP error status is still a normal Response.
        return getClient().newCall(request).execute();
    }

    /** Whether the device is activated yet (answer: XML with an "Activated" element). */
    public static Response getActivateStatus(String host, int port) throws IOException {
        return execute(new Request.Builder().url(url(host, port, "/SDK/activateStatus")).get().build());
    }

    /** The device's capabilities (answer: its capability XML). */
    public static Response getCapabilities(String host, int port) throws IOException {
        return execute(new Request.Builder().url(url(host, port, "/ISAPI/System/capabilities")).get().build());
    }

    /**
     * Key exchange before activation: sends the app's RSA public key (Base64 of its hex text); the
     * device answers a challenge encrypted with it (element "key").
     */
    public static Response exchangeKey(String host, int port, String publicKeyBase64) throws IOException {
        // The key is placed into the XML as given, so it must already be Base64 text.
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<PublicKey><key>" + publicKeyBase64 + "</key></PublicKey>";
        return execute(new Request.Builder().url(url(host, port, "/ISAPI/Security/challenge"))
                .post(RequestBody.create(XML, body)).build());
    }

    /** Activates the device with the (encrypted) admin password; the answer carries a subStatusCode. */
    public static Response activate(String host, int port, String password) throws IOException {
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<ActivateInfo><password>" + password + "</password></ActivateInfo>";
        // Activation is a PUT, unlike the POST of the key exchange.
        return execute(new Request.Builder().url(url(host, port, "/ISAPI/System/activate"))
                .put(RequestBody.create(XML, body)).build());
    }

    /** The same activation request, as the add-device flow names it. */
    public static Response sendActivate(String host, int port, String password) throws IOException {
        // Only delegates, so both names send the identical PUT.
        return activate(host, port, password);
    }

    /** State of the device's cloud service (registration, enabled), read as the given user. */
    public static Response getServerStatus(String host, int port, String user, String password) throws IOException {
        // Unlike the activation calls, these two need Basic authentication, built from user and
        // password by Credentials.basic.
        return execute(new Request.Builder().url(url(host, port, "/ISAPI/System/Network/EZVIZ"))
                .header("Authorization", Credentials.basic(user, password)).get().build());
    }

    /** Turns the device's cloud service on with the given operate (verification) code, as the given user. */
    public static Response setServerStatus(String host, int port, String user, String password, String operateCode)
            throws IOException {
        // The body always sends enabled as true; this client has no call that switches the service
        // off.
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<EZVIZ><enabled>true</enabled><verificationCode>" + operateCode + "</verificationCode></EZVIZ>";
        return execute(new Request.Builder().url(url(host, port, "/ISAPI/System/Network/EZVIZ"))
                .header("Authorization", Credentials.basic(user, password))
                .put(RequestBody.create(XML, body)).build());
    }
}
