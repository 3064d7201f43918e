/*
 * Extends the shared web page activity with a JavaScript bridge. The loaded page calls
 * w2sConfig.onConfigResult, the bridge moves that call onto the UI thread, and the activity posts
 * the result on EventBus and finishes.
 */
package com.mivarex.mira.device.w2s.wirelesswebconfig;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.mivarex.mira.discovery.CommonWebActivity;
import com.videogo.eventbus.W2sWifiConfigEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The W2S router's own web configuration page (com.videogo.EXTRA_URL, e.g. http://192.168.7.1),
 * opened by W2sWireLessConfigActivity while the phone is on the router's Wi-Fi. The page reports
 * the result through the JavaScript object "w2sConfig": onConfigResult(true) when the router
 * took the home Wi-Fi settings, false when it failed; this posts a W2sWifiConfigEvent and closes.
 * Extras also carry com.videogo.W2S_CONFIG_TYPE and com.videogo.EXTRA_DEVICE_ID.
 */
public class W2sConfigWebViewActivity extends CommonWebActivity {

    private String deviceId;
    private int configType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        configType = getIntent().getIntExtra("com.videogo.W2S_CONFIG_TYPE", 0);
        // Only ConfigBridge's @JavascriptInterface methods become visible to the page, under the
        // name w2sConfig; the WebView must already exist once super.onCreate returns.
        getWebView().addJavascriptInterface(new ConfigBridge(), "w2sConfig");
    }

    /** Called by the router page: the Wi-Fi configuration ended. */
    public void onConfigResult(boolean success) {
        EventBus.getDefault().post(new W2sWifiConfigEvent(success));
        // Every reported result closes the page, whether it was a success or a failure; the
        // receivers of the event decide what happens next.
        finish();
    }

    /**
     * WebView calls JavaScript interface methods on a background thread rather than the main
     * thread, so the call is passed to runOnUiThread before the event is posted and the activity
     * finishes.
     */
    final class ConfigBridge {
        @JavascriptInterface
        public void onConfigResult(final boolean success) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    W2sConfigWebViewActivity.this.onConfigResult(success);
                }
            });
        }
    }
}
