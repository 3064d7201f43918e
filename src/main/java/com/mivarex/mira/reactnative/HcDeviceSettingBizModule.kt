/*
 * Exposes device-setting calls to React Native JavaScript under the name DeviceSettingBridge. Some
 * methods push values from JavaScript into the cached device found by serial through DeviceManager
 * and then post RefreshChannelListViewEvent; others open native screens through ARouter services
 * on the current activity. The two promise methods send a command through DeviceSettingManager and
 * resolve a map whose code is 1 on success, or 0 with the SDK error code on CASClientSDKException
 * or InnerException. They reject only on other exceptions, so JavaScript must read code rather
 * than rely on rejection.
 */
package com.mivarex.mira.reactnative

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.reflect.TypeToken
import com.mivarex.mira.reactnative.common.withInt
import com.mivarex.mira.reactnative.common.withString
import com.videogo.arouter.DeviceSettingService
import com.videogo.arouter.reactnative.PIRSettingReactService
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.exception.CASClientSDKException
import com.videogo.exception.InnerException
import com.videogo.restful.bean.resp.DefencePlanInfo
import com.videogo.restful.bean.resp.DeviceSwitchInfo
import com.videogo.util.JsonUtils
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceManager
import unnamed.DeviceSettingManager
import unnamed.Logger2

class HcDeviceSettingBizModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val TAG = "DeviceSettingBizModule"
    }

    @ReactMethod
    fun onAlertSwitchSuccess(defence: Int, deviceNo: String?) {
        // An unknown serial leaves nothing updated, but the refresh event is still posted.
        val device = DeviceManager.getInstance().getDeviceBySerial(deviceNo)
        device?.setDefence(defence)
        EventBus.getDefault().post(RefreshChannelListViewEvent())
    }

    @ReactMethod
    fun onUpdateDefencePlan(defencePlanJson: String, deviceNo: String?) {
        var defencePlanInfo: DefencePlanInfo? = null
        try {
            // A parse failure is swallowed and leaves defencePlanInfo null, so the device keeps
            // its old plan while the refresh event below is still posted.
            defencePlanInfo = JsonUtils.fromJson(defencePlanJson, DefencePlanInfo::class.java) as? DefencePlanInfo
        } catch (e: Exception) {

        }

        val device = DeviceManager.getInstance().getDeviceBySerial(deviceNo)

        if (device != null && defencePlanInfo != null) {
            device.defencePlan = defencePlanInfo
        }
        EventBus.getDefault().post(RefreshChannelListViewEvent())
    }

    @ReactMethod
    fun onToMotionDrawScreen(deviceNo: String?) {
        // Each navigation method does nothing when no activity is current; otherwise the serial is
        // passed on with !!, so JavaScript must send a non-null value.
        currentActivity?.let {
            ARouter.getInstance().navigation(DeviceSettingService::class.java)
                .openStorageSettings(it, deviceNo!!)
        }
    }

    @ReactMethod
    fun onToMotionSensivityScreen(deviceNo: String?) {
        currentActivity?.let {
            ARouter.getInstance().navigation(DeviceSettingService::class.java)
                .openAdvancedSettings(it, deviceNo!!)
        }
    }

    @ReactMethod
    fun onToAreaPirSettingScreen(
        deviceSerial: String,
        chanelNo: Int,
        entryStr: String?,
        pageFromFlag: Int
    ) {
        currentActivity?.let {
            ARouter.getInstance().navigation(PIRSettingReactService::class.java)
                .startRnModulePIRSetting(it, deviceSerial, chanelNo, entryStr!!, pageFromFlag)
        }
    }


    @ReactMethod
    fun onSetSoundModeByNative(deviceNo: String, soundMode: Int, promise: Promise) {
        Logger2.log(TAG, "deviceNo:$deviceNo,soundMode:$soundMode")
        val device = DeviceManager.getInstance().getDeviceBySerial(deviceNo)
        // An uncached serial rejects the promise, unlike the failures below, which resolve with
        // code 0.
        if (device == null) {
            promise.reject(Exception("cant not find the device!"))
            return
        }

        try {
            // The cached sound mode is updated only after this call returns; if it throws, the
            // cached value is left as it was.
            DeviceSettingManager.getInstance().setAlarmSoundMode(device, soundMode)
            device.setAlarmSoundMode(soundMode)
            val map = Arguments.createMap()
                .withInt("code", 1)
                .withInt("errorCode", 0)
                .withString("deviceNo", deviceNo)
                .withInt("soundMode", soundMode)
            promise.resolve(map)
            Logger2.log(TAG, "onSetSoundModeByNative() success!!")
            val currentDevice = DeviceManager.getInstance().getDeviceBySerial(deviceNo)
            currentDevice?.setAlarmSoundMode(soundMode)
        } catch (e: CASClientSDKException) {
            // For CAS errors the promise is resolved with code 0 and the error code, and then
            // handleDeviceNotOnline may mark the cached device.
            handleErrorPromise(promise, e.errorCode, deviceNo)
            handleDeviceNotOnline(deviceNo, e.errorCode)
        } catch (e: InnerException) {
            handleErrorPromise(promise, e.errorCode, deviceNo)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }


    @ReactMethod
    fun setAlarmSettingStatusByCAS(deviceNo: String, channelNo: Int, defenceType: String, state: Int, promise: Promise) {
        Logger2.log(TAG, "setAlarmSettingStatusByCAS()")
        try {
            // Unlike the sound-mode method, no cached device is required first; the serial goes
            // straight to DeviceSettingManager.
            DeviceSettingManager.getInstance().setAlarmSettingStatus(deviceNo, channelNo, defenceType, state)

            val map = Arguments.createMap()
                .withInt("code", 1)
                .withInt("errorCode", 0)
                .withString("deviceNo", deviceNo)
                .withInt("state", state)
            promise.resolve(map)
            EventBus.getDefault().post(RefreshChannelListViewEvent())

            // The cached defence is set to state only after the command has succeeded and the
            // refresh event has been posted.
            val device = DeviceManager.getInstance().getDeviceBySerial(deviceNo)
            device?.setDefence(state)
        } catch (e: CASClientSDKException) {
            handleErrorPromise(promise, e.errorCode, deviceNo)
            handleDeviceNotOnline(deviceNo, e.errorCode)
        } catch (e: InnerException) {
            handleErrorPromise(promise, e.errorCode, deviceNo)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }

    private fun handleDeviceNotOnline(deviceNo: String?, errorCode: Int) {
        // Only error code 380121 changes anything: the cached device, if found, gets status 0, and
        // every other code is ignored.
        if (errorCode == 380121) {//设备不在线
            val currentDevice = DeviceManager.getInstance().getDeviceBySerial(deviceNo)
            currentDevice?.setStatus(0)
        }
    }

    private fun handleErrorPromise(promise: Promise, errorCode: Int, deviceNo: String) {
        val map = Arguments.createMap()
            .withInt("code", 0)
            .withInt("errorCode", errorCode)
            .withString("deviceNo", deviceNo)

        // Failures are resolved rather than rejected, so callers see code 0 together with
        // errorCode and deviceNo.
        promise.resolve(map)
    }

    @ReactMethod
    fun syncDeviceSwitches(deviceNo: String, switches: String) {
        Logger2.log(TAG, "deviceNo:$deviceNo,switches:$switches")
        val device = DeviceManager.getInstance().getDeviceBySerial(deviceNo)
        if (device == null) {
            Logger2.log(TAG, "can not find the device for: $deviceNo")
            return
        }
        // An empty string keeps the current switch list; otherwise the JSON array replaces it,
        // parsed through a TypeToken so the generic element type survives erasure.
        if (switches.isNotEmpty()) {
            val type = object : TypeToken<ArrayList<DeviceSwitchInfo>>() {}.type
            device.switchInfoList = JsonUtils.fromJson(switches, type) as ArrayList<DeviceSwitchInfo>
        }
        EventBus.getDefault().post(RefreshChannelListViewEvent())
    }

    override fun getName(): String {
        // JavaScript looks the module up by this name, not by the class name or TAG.
        return "DeviceSettingBridge"
    }
}
