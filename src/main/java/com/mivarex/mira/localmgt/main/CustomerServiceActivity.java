/*
 * Opens the current server's customer service page in the shared web screen, with its own title
 * and with back navigation inside the page.
 */
package com.mivarex.mira.localmgt.main;

import android.os.Bundle;

import com.mivarex.mira.R;
import com.mivarex.mira.discovery.CommonWebActivity;
import com.videogo.constant.H5URL;

import unnamed.LocalInfo;

/**
 * Customer service contact page of the current server, shown in the app's web screen.
 */
public class CustomerServiceActivity extends CommonWebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A URL already on the intent wins. The extras are set before super.onCreate so that the
        // base screen sees them.
        if (getIntent().getStringExtra("com.videogo.EXTRA_URL") == null) {
            getIntent().putExtra("com.videogo.EXTRA_URL", LocalInfo.getServerAddress() + H5URL.CUSTOMER_SERVICE);
            getIntent().putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", true);
            getIntent().putExtra("forceTitleRes", R.string.localmgt_customer_service_txt);
        }
        super.onCreate(savedInstanceState);
    }
}
