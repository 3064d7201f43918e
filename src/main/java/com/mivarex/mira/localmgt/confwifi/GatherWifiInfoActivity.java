/*
 * Reads the phone's current Wi-Fi connection once, when the page is created. It shows the network
 * name, or a not-connected text when there is none.
 */
package com.mivarex.mira.localmgt.confwifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * Wi-Fi configuration entry of the Me tab: shows the Wi-Fi network the phone is on, the one a
 * device would be configured with.
 */
public class GatherWifiInfoActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gather_wifi_info_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.localmgt_wifi_config_txt);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView ssidView = (TextView) findViewById(R.id.wifi_ssid_tv);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service or missing connection info leaves ssid null, which falls through
        // to the not-connected text.
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // getSSID wraps names in double quotes, so "\"Home\"" becomes Home. The length check stops
        // a lone quote, which both starts and ends with one, from reaching substring(1, 0).
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // An empty name or the platform's "<unknown ssid>" placeholder is also shown as not
        // connected.
        ssidView.setText(ssid == null || ssid.isEmpty() || "<unknown ssid>".equals(ssid)
                ? getString(R.string.localmgt_wifi_not_connected_txt) : ssid);
    }
}
