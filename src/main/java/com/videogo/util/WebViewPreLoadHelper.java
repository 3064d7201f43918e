/*
 * Keeps at most one preloaded WebView in a process-wide singleton: createWebView replaces it,
 * takeWebView moves it out to the caller, and release destroys it. All three synchronize on the
 * instance, so a take and a create never interleave.
 */
package com.videogo.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Loads a web page ahead of time in a WebView built on the application context, so the screen
 * that shows it later (the protocol page of the add flow) opens at once. The WebView of the last
 * URL is kept; takeWebView hands it over and forgets it.
 */
public class WebViewPreLoadHelper {

    private static final WebViewPreLoadHelper INSTANCE = new WebViewPreLoadHelper();

    private WebView webView;
    private String url;

    private WebViewPreLoadHelper() {
    }

    public static WebViewPreLoadHelper getInstance() {
        return INSTANCE;
    }

    /** Starts loading url unless the kept WebView already holds it. */
    public synchronized void createWebView(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // A live WebView already loading the same URL makes the call a no-op, so repeated calls
        // don't restart the load.
        if (webView != null && url.equals(this.url)) {
            return;
        }
        // Destroys the previous WebView before it is replaced, so only one is ever kept.
        release();
        // Built on the application context, so the kept view refers to no Activity while it waits.
        webView = new WebView(context.getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        this.url = url;
    }

    /** The preloaded WebView of this url, or null; the helper keeps it no longer. */
    public synchronized WebView takeWebView(String url) {
        if (webView == null || url == null || !url.equals(this.url)) {
            return null;
        }
        WebView result = webView;
        // Clearing both fields gives ownership to the caller: a later release won't destroy the
        // view now on screen, and a second take returns null.
        webView = null;
        this.url = null;
        return result;
    }

    public synchronized void release() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        url = null;
    }
}
