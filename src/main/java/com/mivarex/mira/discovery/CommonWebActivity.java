/*
 * Shows a portrait web page screen that reads a URL, an optional POST body and title, back and
 * cache options from routed extras or legacy extras. It then sets up the inherited WebView and
 * title bar and loads the page. The two nested clients show the loading title while a page starts,
 * then either a forced string resource or the page's own title.
 */
package com.mivarex.mira.discovery;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;

import org.apache.http.util.EncodingUtils;

import unnamed.Logger2;

@Route(path = "/main/common/web")
public class CommonWebActivity extends WebActivity {

    @Autowired(name = "url")
    String url;

    @Autowired(name = "postData")
    String postData;

    @Autowired(name = "cangoBack")
    boolean canGoBack;

    @Autowired(name = "uesCache")
    boolean useCache;

    @Autowired(name = "forceTitleRes")
    int forceTitleRes = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Must run before the fields are read below, since it overwrites url, postData and the
        // flags from the intent.
        ARouter.getInstance().inject(this);

        // No routed URL: fall back to the legacy intent extras
        if (TextUtils.isEmpty(url)) {
            Logger2.log("CommonWebActivity", "mUrl ：" + url);
            // The legacy path replaces every value except useCache and resets forceTitleRes to -1
            // when its extra is absent.
            url = getIntent().getStringExtra("com.videogo.EXTRA_URL");
            postData = getIntent().getStringExtra("com.videogo.EXTRA_POST_DATA");
            canGoBack = getIntent().getBooleanExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", false);
            forceTitleRes = getIntent().getIntExtra("forceTitleRes", -1);
        }

        if (canGoBack) {
            titleBar.addBackButton(R.drawable.common_title_back_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            setupDefaultTitleButton();
        }

        setupWebView();

        if (useCache) {
            // This mode serves cached content even when stale and uses the network only when
            // nothing is cached.
            getWebView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        setWebViewClient(new PageViewClient());
        setWebChromeClient(new TitleChromeClient());
        // A null or empty body sends a plain GET, and otherwise the body is POSTed to the same url
        // as UTF-8 bytes.
        if (TextUtils.isEmpty(postData)) {
            getWebView().loadUrl(url);
        } else {
            getWebView().postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
        }
    }

    @Override
    public void onBackPressed() {
        // Without the back flag the activity closes outright instead of deferring to the base
        // class's back handling.
        if (canGoBack) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    final class PageViewClient extends WebActivity.WebPageHandler {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            titleBar.setTitle(R.string.loading);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only a positive resource id counts as forced, so the default -1 or 0 falls through
            // to the page's own title.
            if (forceTitleRes > 0) {
                titleBar.setTitle(WebActivity.formatTitle(getString(forceTitleRes)));
            } else {
                titleBar.setTitle(WebActivity.formatTitle(view.getTitle()));
            }
        }
    }

    final class TitleChromeClient extends WebActivity.WebChromeHandler {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The forced title is applied again here so a title reported by the page cannot
            // replace it.
            super.onReceivedTitle(view, title);
            if (forceTitleRes > 0) {
                titleBar.setTitle(WebActivity.formatTitle(getString(forceTitleRes)));
            } else {
                titleBar.setTitle(WebActivity.formatTitle(title));
            }
        }
    }
}
