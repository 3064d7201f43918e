/*
 * Pairs the Wi-Fi setup screen with its presenter. The view side exposes loading, navigation,
 * failure and SSID refresh callbacks. The presenter side owns the connectivity receiver, the
 * route-set flag, the device id and the derivation of Wi-Fi credentials.
 */
package com.mivarex.mira.device.w2s.wirelessconfig;

import android.content.Context;

import com.videogo.app.BaseContract;

public class W2sWireLessConfigContract {

    interface View extends BaseContract.View {
        void showLoading();

        void hideLoading();

        void openWebConfig(String url);

        void openSmartAddCamera();

        void showConnectFailDialog();

        void refreshCurrentWifi();
    }

    interface Present extends BaseContract.Presenter {
        void registerReceiver();

        void unregisterReceiver();

        String getCurrentWifiSsid(Context context);

        boolean isRouteSetSuccess();

        void markRouteSetSuccess();

        void checkRouteConnection();

        void setDeviceId(String deviceId);

        String getDeviceId();

        String buildWifiName(String scanMapIp);

        String buildWifiPassword(String deviceId, String verCode);

        void openWifiSettings();

        void copyWifiPassword(String wifiPwd);
    }
}
