/*
 * Shows either the service terms or the privacy statement in a web view and is opened through its
 * router path. A boolean intent extra picks the page and sets both the header text and the loaded
 * URL. The close button finishes the screen.
 */
package com.mivarex.mira.localmgt.about;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivarex.mira.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.WebViewEx;

import unnamed.ProtocolUrlProvider;

/**
 * 服务条款<br>
 */
@Route(path = "/main/serviceTermActivity")
public class ServiceTermActivity extends RootActivity implements OnClickListener {
    private WebViewEx webView = null;

    private TextView registerTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //设置强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_term_page);

        Button closeBt = (Button) findViewById(R.id.close_btn);
        closeBt.setOnClickListener(this);

        registerTv = (TextView) findViewById(R.id.register_tv);

        webView = (WebViewEx) findViewById(R.id.provisiont_wv);

        Intent intent = getIntent();
        // A missing extra gives true, so a caller passing nothing gets the service terms; false
        // switches to the privacy statement.
        boolean pageFlag = intent.getBooleanExtra("com.videogo.EXTRA_FLAG", true);

        // JavaScript is enabled before loadUrl so scripts on the first page load can run.
        webView.getSettings().setJavaScriptEnabled(true);
        registerTv.setText(pageFlag ? R.string.hc_public_servic_item_text : R.string.about_page_privacy_statement);
        webView.loadUrl(pageFlag ? ProtocolUrlProvider.INSTANCE.getServiceUrl() : ProtocolUrlProvider.INSTANCE.getPrivacyUrl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                // 关闭
                finish();
                break;
            default:
                break;
        }

    }

}
