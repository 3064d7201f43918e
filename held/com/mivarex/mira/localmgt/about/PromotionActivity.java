/*
 * Shows a promotions web page on a portrait-locked screen: onCreate builds its address from the
 * server address, the session id and fixed client and language parameters, then loads it into the
 * inherited web view. The nested page client shows a loading title while a page starts and the
 * page's own title once it finishes.
 */
package com.mivarex.mira.localmgt.about;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.mivarex.mira.R;
import com.mivarex.mira.discovery.WebActivity;

import unnamed.ApiParams;
import unnamed.ApiRequestSender;
import unnamed.LocalInfo;

public class PromotionActivity extends WebActivity {
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //设置强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        String serverAddress = LocalInfo.getInstance().getServerAddressWithFlags(false, true);
        // The client and language constants are appended straight after the session id, with no
        // separator or encoding added here.
        url = serverAddress + "/mobileApp/Recommend/index.jsp?sessionId=" + ApiRequestSender.getInstance().getSessionId() + ApiParams.PARAM_KEY_SSID_CLIENT + ApiParams.LANGUAGE_PARAM;
        setTitle(R.string.promotion_activities);
        initTitleBar();
        initWebView();
        // The handler is installed before loadUrl so the first load's start and finish callbacks
        // already reach it.
        setPageHandler(new PageLoadClient());
        getWebView().loadUrl(url);
    }

    final class PageLoadClient extends WebPageHandler {
        /**
         * Instantiates a new page load client.
         */
        private PageLoadClient() {

        }

        @Override
        public final void onPageStarted(WebView view, String url,
                                        Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            PromotionActivity.this.setTitle(R.string.loading);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            PromotionActivity.this.setTitle(view.getTitle());
        }
    }

}
