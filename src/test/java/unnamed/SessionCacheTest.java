/*
 * Tests SessionCache's disk cache against a JDK HttpServer on the loopback address. The server's
 * one path answers "answer N" from a counter, with Cache-Control max-age=600 so the answer may be
 * cached for ten minutes. The client gets the cache through Internal.instance.setCache. Two calls
 * with the same sessionId header must reach the server once, and a third call with another session
 * must reach it again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Internal;

/**
 * The app's response cache (SessionCache over okhttp3.MyCache, installed as HttpClientFactory
 * does): a cacheable answer is served again from the disk cache, but only to the same session,
 * since the session id is part of the key.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionCacheTest {

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which get reads back through
        // getAddress().getPort(); a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/config", exchange -> {
            // The counter rises only for requests that reach the server, so the body shows which
            // request produced a response and hits counts network calls.
            byte[] body = ("answer " + hits.incrementAndGet()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Cache-Control", "max-age=600");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String get(OkHttpClient client, String sessionId) throws Exception {
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/api/config")
                .header("sessionId", sessionId)
                .build();
        // The whole body is read before the response closes, which lets OkHttp finish writing the
        // cache entry before the next call.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void answerIsKeptPerSession() throws Exception {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Internal.instance is OkHttp 3's internal hook for installing an InternalCache on the
        // builder; SessionCache exposes its cache as internalCache.
        Internal.instance.setCache(builder, new SessionCache(RuntimeEnvironment.getApplication()).internalCache);
        OkHttpClient client = builder.build();

        // Trace: session-a gets "answer 1" from the server, session-a again gets "answer 1" from
        // the cache with hits still 1, and session-b gets "answer 2" with hits at 2.
        assertEquals("answer 1", get(client, "session-a"));
        assertEquals("answer 1", get(client, "session-a"));
        assertEquals(1, hits.get());

        assertEquals("answer 2", get(client, "session-b"));
        assertEquals(2, hits.get());
    }
}
