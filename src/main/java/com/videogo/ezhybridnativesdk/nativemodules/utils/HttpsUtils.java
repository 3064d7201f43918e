/*
 * Hands out the platform's default TLS socket factory, wrapped in a fresh SSLParams on each call,
 * for HttpUtils to set on its HTTPS connections.
 */
package com.videogo.ezhybridnativesdk.nativemodules.utils;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** The TLS settings of the bundle server's requests: the platform's trusted certificates. */
public final class HttpsUtils {

    private HttpsUtils() {
    }

    public static final class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
    }

    public static SSLParams getSslSocketFactory() {
        SSLParams params = new SSLParams();
        params.sSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        return params;
    }
}
