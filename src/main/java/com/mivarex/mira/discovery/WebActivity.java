package com.mivarex.mira.discovery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mivarex.mira.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;
import com.videogo.widget.WebViewEx;

/**
 * Base of the screens that show a web page under the app's title bar, with a thin progress bar
 * while the page loads. Back goes back in the page history first.
 */
public class WebActivity extends RootActivity implements View.OnClickListener {

    /** Longest title shown; longer page titles are cut and end with "...". */
    private static final int MAX_TITLE_LENGTH = 16;

    protected TitleBar titleBar;
    private WebViewEx webView;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        webView = (WebViewEx) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);
    }

    /**
     * A page title as the title bar shows it: no surrounding blanks, at most MAX_TITLE_LENGTH
     * characters; null gives "".
     */
    public static String formatTitle(String title) {
        if (title == null) {
            return "";
        }
        String text = title.trim();
        if (text.length() > MAX_TITLE_LENGTH) {
            text = text.substring(0, MAX_TITLE_LENGTH) + "...";
        }
        return text;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Adds the back button that leaves the page. */
    public void setupDefaultTitleButton() {
        titleBar.addBackButton(this);
    }

    public void initTitleBar() {
        setupDefaultTitleButton();
    }

    /** Turns on what the app's pages need (JavaScript) and the default page and title handlers. */
    public void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebPageHandler());
        webView.setWebChromeClient(new WebChromeHandler());
    }

    public void initWebView() {
        setupWebView();
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setPageHandler(WebPageHandler handler) {
        setWebViewClient(handler);
    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (titleBar != null) {
            titleBar.setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    /** Shows the progress bar while a page loads; links open in the same view. */
    public class WebPageHandler extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /** Moves the progress bar with the page's loading progress. */
    public class WebChromeHandler extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
