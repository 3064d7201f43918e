/*
 * Routed at /player/callback, this relays account, app-exit, device and camera events to
 * PlayerEventCallback without changing them.
 */
package com.ys.ysplayer.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.videogo.arouter.player.EZPlayerEventCallback
import com.ys.ysplayer.PlayerEventCallback

@Route(path = "/player/callback")
class EZPlayerEventCallbackImpl : EZPlayerEventCallback {

    override fun onLoginSuccess() {
        PlayerEventCallback.onLoginSuccess()
    }

    override fun onLoginFailed() {
        PlayerEventCallback.onLoginFailed()
    }

    override fun onLogout() {
        PlayerEventCallback.onLogout()
    }

    override fun onExitApp() {
        PlayerEventCallback.onExitApp()
    }

    override fun onDeviceInsertOrUpdate(deviceInfo: Any) {
        PlayerEventCallback.onDeviceInsertOrUpdate(deviceInfo)
    }

    override fun onDeviceDelete(deviceInfo: Any) {
        PlayerEventCallback.onDeviceDelete(deviceInfo)
    }

    /**
     * This lacks override, so it is not an interface member and only callers holding this concrete
     * class can reach the list variant.
     */
    fun onDeviceInsertOrUpdate(deviceInfos: List<Any>) {
        PlayerEventCallback.onDeviceInsertOrUpdate(deviceInfos)
    }

    override fun onDeviceDelete(deviceInfos: List<Any>) {
        PlayerEventCallback.onDeviceDelete(deviceInfos)
    }

    /**
     * The list may be null and is passed on as is.
     */
    fun onCameraInsertOrUpdate(cameraInfos: List<Any>?) {
        PlayerEventCallback.onCameraInsertOrUpdate(cameraInfos)
    }

    /**
     * No setup is needed here; PlayerEventCallback is initialized by PlayerManager.
     */
    override fun init(context: Context) {

    }
}
