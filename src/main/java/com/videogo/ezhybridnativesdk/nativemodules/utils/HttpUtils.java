/*
 * Fetches the bundle server's answer as text. httpsSend turns the url into its ASCII form with
 * toAscii, opens a connection and, for HTTPS, sets HttpsUtils' socket factory on it. It then sends
 * a GET with the caller's headers and reads the whole 200 body as UTF-8. Any other status, a
 * timeout or an unreachable host ends in IOException, and once the connection is opened it is
 * disconnected on every path.
 */
package com.videogo.ezhybridnativesdk.nativemodules.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/** Requests of the React bundle update to the bundle server. */
public final class HttpUtils {

    /**
     * Applies to both the connect and the read phase, so a stalled server fails the call after 15
     * seconds at either stage.
     */
    private static final int TIMEOUT_MS = 15000;

    private HttpUtils() {
    }

    /**
     * The url as it goes on the request line: characters a URL may not carry as they are (the
     * JSON of the bundle list in the query: quotes, braces, brackets) are percent-encoded.
     */
    static String toAscii(String url) throws IOException {
        try {
            URL u = new URL(url);
            // The multi-argument URI constructor quotes characters that are illegal in each part,
            // e.g. a query of {"a":1} leaves as %7B%22a%22:1%7D, and toASCIIString then escapes
            // any non-ASCII character.
            return new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(),
                    u.getRef()).toASCIIString();
        } catch (URISyntaxException e) {
            throw new IOException("bad bundle server address " + url, e);
        }
    }

    /**
     * GET url with headers (the client's details); returns the answer's body. Throws when the
     * server cannot be reached or does not answer 200.
     */
    public static String httpsSend(Context context, String url, Map<String, String> headers) throws IOException {
        // A plain http url gets an ordinary HttpURLConnection, which fails the instanceof test and
        // skips the TLS setup.
        HttpURLConnection conn = (HttpURLConnection) new URL(toAscii(url)).openConnection();
        try {
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(HttpsUtils.getSslSocketFactory().sSLSocketFactory);
            }
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("GET");
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    if (h.getValue() != null) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
            }
            // getResponseCode sends the request, so every header must be set before this line.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("bundle server answered " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                return new String(bos.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
