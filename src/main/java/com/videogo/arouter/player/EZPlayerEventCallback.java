/*
 * Provider the account and device code calls to tell the player about logins, logouts, app exit
 * and device changes. Devices arrive as Object, so the receiver must cast them, and deletes come
 * either singly or as a list.
 */
package com.videogo.arouter.player;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

/**
 * Route service ("/player/callback") through which account and device events reach the player.
 */
public interface EZPlayerEventCallback extends IProvider {

    void onLoginSuccess();

    void onLoginFailed();

    void onLogout();

    void onExitApp();

    void onDeviceInsertOrUpdate(Object deviceInfo);

    void onDeviceDelete(Object deviceInfo);

    void onDeviceDelete(List<Object> deviceInfos);
}
