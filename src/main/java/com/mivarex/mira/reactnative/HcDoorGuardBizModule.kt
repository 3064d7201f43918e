/*
 * Exposes door-guard actions to React Native JavaScript as DoorGuardBridge. Devices are looked up
 * by serial in DeviceManager, actions are delegated to ARouter routes and IHcCommonService, and
 * local state changes are announced with RefreshChannelListViewEvent.
 */
package com.mivarex.mira.reactnative

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.videogo.arouter.IHcCommonService
import com.videogo.eventbus.RefreshChannelListViewEvent
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceManager

class HcDoorGuardBizModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {


    override fun getName(): String {
        return "DoorGuardBridge"
    }

    private val reactContext = reactContext

    @ReactMethod
    fun gotoDeviceSetting(deviceSerial: String) {
        val device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial)
        if (device != null) {
            // An unknown serial does nothing. The route receives the device id rather than the
            // serial, and since no activity is passed to navigation(), FLAG_ACTIVITY_NEW_TASK is
            // set because starting an activity from a non-activity context needs it.
            ARouter.getInstance().build("/hikConnectModule/device/setting")
                .withString("key_device_id", device.getDeviceId())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
        }
    }

    @ReactMethod
    fun gotoEventListPage(deviceSerial: String, isillageEvent: Boolean) {
        val callService = ARouter.getInstance().navigation(IHcCommonService::class.java)
        callService.setCommonEnabled(deviceSerial, isillageEvent)
    }

    @ReactMethod
    fun showDoorOperateDialog(deviceSerial: String, state: Int, callback: Callback) {
        // React methods run off the main thread, so showing the dialog is posted to the main
        // looper; if no activity is current at that point, the callback is never invoked.
        Handler(Looper.getMainLooper()).post {
            kotlin.run {
                val callService = ARouter.getInstance().navigation(IHcCommonService::class.java)
                val activity = currentActivity ?: return@run
                callService.callDoorOperate(activity, deviceSerial, state,
                    object : IHcCommonService.DoorOperateListener {
                        override fun doorOperateCallback(isSuccess: Boolean) {
                            callback.invoke(isSuccess)
                        }
                    })
            }
        }
    }

    @ReactMethod
    fun updateDoorGuardState(deviceSerial: String, state: Int) {
        val device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial) ?: return

        // A device without extended status keeps its state and no refresh event is posted; an
        // unknown serial has already returned above.
        device.deviceExtStatus?.let {
            it.doorStatus = state
            EventBus.getDefault().post(RefreshChannelListViewEvent())
        }
    }
}
