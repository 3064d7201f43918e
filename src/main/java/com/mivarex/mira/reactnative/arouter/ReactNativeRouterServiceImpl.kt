/*
 * Opens React Native pages for device features: DVR face libraries, the alarm reminder page
 * (launched directly or preloaded into ReactModuleCacheManager) and the door guard page. The alarm
 * and door guard methods look the device up in DeviceManager by serial. They copy its status and
 * ability flags into JSON objects and add them as string extras to an Intent from
 * BaseReactIntent.Builder. The preload path hands that Intent's extras to the cache under
 * "EZHybrid" instead of starting an activity, and destroyCache drops a cached module by biz and
 * entry; init does nothing.
 */
package com.mivarex.mira.reactnative.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.reactnative.view.ReactModuleCacheManager
import com.videogo.arouter.reactnative.ReactNativeRouterService
import com.videogo.ezhybridnativesdk.EZReactContextManager
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface
import com.videogo.restful.bean.resp.DefencePlanInfo
import com.videogo.restful.bean.resp.DeviceSwitchInfo
import com.videogo.util.JsonUtils
import org.json.JSONObject
import unnamed.DeviceManager
import unnamed.Logger2

@Route(path = "/reactnative/router/service")
public class ReactNativeRouterServiceImpl : ReactNativeRouterService {
    /**
     * Passes only the serial as subSerial; no device lookup is made.
     */
    override fun toDvrFaceManage(activity: Activity, deviceId: String) {
        activity.startActivity(
            BaseReactIntent.Builder()
                .biz("HCDvrFace")
                .entry("FaceLibsHome")
                .subSerial(deviceId)
                .create(activity)
        )
    }

    /**
     * Reads the cached device by serial; a missing device is logged and nothing is opened.
     */
    override fun toAlarmRemindPage(activity: Activity, deviceId: String) {
        val deviceMgr = DeviceManager.getInstance()
        val deviceInfoEx = deviceMgr.getDeviceBySerial(deviceId)
        if (deviceInfoEx == null) {
            Logger2.error("ReactNativeRouterService", "deviceInfoEx can not be null!!!")
            return
        }

        // Any exception is swallowed, so deviceInfo keeps the keys put before the failure. The
        // length check below drops it only if no key was put.
        var deviceInfo: JSONObject? = null
        try {
            deviceInfo = JSONObject()
            deviceInfo.put("deviceNo", deviceId)
            deviceInfo.put("supportMaxChannelNum", deviceInfoEx.supportChannelNum)
            deviceInfo.put("defence", deviceInfoEx.getDefence())
            deviceInfo.put("alarmSoundMode", deviceInfoEx.getAlarmSoundMode())
        } catch (e: Exception) {
        }

        // Each ability is true when its support value is above zero; for example 1 gives true,
        // while 0 or -1 gives false.
        var deviceAbility: JSONObject? = null
        try {
            deviceAbility = JSONObject()
            deviceAbility.put(
                "isSupportDisturb",
                deviceInfoEx.getSupportValue("support_distrub_mode") > 0
            )
            deviceAbility.put(
                "isSupportNewDisturb",
                deviceInfoEx.getSupportValue("support_distrub_new_mode") > 0
            )
            deviceAbility.put(
                "isSupportDefencePlan",
                deviceInfoEx.getSupportValue("support_defenceplan") > 0
            )
            deviceAbility.put(
                "isSupportMotionDetection",
                deviceInfoEx.getSupportValue("support_motion_detect_area") > 0
            )
            deviceAbility.put(
                "isSupportSensibilityAdjust",
                deviceInfoEx.getSupportValue("support_sensibility_adjust") > 0
            )
            deviceAbility.put(
                "isSupportProtectionMode",
                deviceInfoEx.getSupportValue("support_protection_mode") > 0
            )
            deviceAbility.put("isSupportAlarmVoice", deviceInfoEx.getSupportValue("support_alarm_voice") > 0)
            deviceAbility.put("isSupportPirsetting", deviceInfoEx.getSupportValue("support_pir_setting") > 0)
        } catch (e: Exception) {
        }

        // The Builder supplies the shared session and client extras; the device JSON is added
        // afterwards.
        val intent = BaseReactIntent.Builder()
            .biz("HCAlarmRemind")
            .entry("DeviceAlarmRemind")
            .subSerial(deviceId)
            .create(activity)

        if (deviceInfo != null && deviceInfo.length() > 0) {
            intent.putExtra("deviceInfo", deviceInfo.toString())
        }

        if (deviceAbility != null && deviceAbility.length() > 0) {
            intent.putExtra("deviceAbility", deviceAbility.toString())
        }

        // A device with no defence plan gets a disabled placeholder plan for this serial, so
        // defencePlan is always present.
        var defencePlanInfo = deviceInfoEx.defencePlan
        if (defencePlanInfo == null) {
            defencePlanInfo = DefencePlanInfo(deviceId, 0)
            defencePlanInfo.setEnable(0)
        }
        intent.putExtra("defencePlan", JsonUtils.toJson(defencePlanInfo))

        // A null switch list is sent as an empty JSON array.
        var switchList = deviceInfoEx.deviceSwitchList
        if (switchList == null) {
            switchList = ArrayList()
        }
        intent.putExtra("switches", JsonUtils.toJson(switchList))
        activity.startActivity(intent)
    }

    /**
     * Builds the same payload as toAlarmRemindPage but starts no activity; the extras are handed
     * to ReactModuleCacheManager.preload instead.
     */
    override fun toPreloadAlarmRemindPage(activity: Activity, deviceId: String) {
        val deviceMgr = DeviceManager.getInstance()
        val deviceInfoEx = deviceMgr.getDeviceBySerial(deviceId)
        if (deviceInfoEx == null) {
            Logger2.error("ReactNativeRouterService", "deviceInfoEx can not be null!!!")
            return
        }

        var deviceInfo: JSONObject? = null
        try {
            deviceInfo = JSONObject()
            deviceInfo.put("deviceNo", deviceId)
            deviceInfo.put("supportMaxChannelNum", deviceInfoEx.supportChannelNum)
            deviceInfo.put("defence", deviceInfoEx.getDefence())
            deviceInfo.put("alarmSoundMode", deviceInfoEx.getAlarmSoundMode())
        } catch (e: java.lang.Exception) {
        }

        var deviceAbility: JSONObject? = null
        try {
            deviceAbility = JSONObject()
            deviceAbility.put(
                "isSupportDisturb",
                deviceInfoEx.getSupportValue("support_distrub_mode") > 0
            )
            deviceAbility.put(
                "isSupportNewDisturb",
                deviceInfoEx.getSupportValue("support_distrub_new_mode") > 0
            )
            deviceAbility.put(
                "isSupportDefencePlan",
                deviceInfoEx.getSupportValue("support_defenceplan") > 0
            )
            deviceAbility.put(
                "isSupportMotionDetection",
                deviceInfoEx.getSupportValue("support_motion_detect_area") > 0
            )
            deviceAbility.put(
                "isSupportSensibilityAdjust",
                deviceInfoEx.getSupportValue("support_sensibility_adjust") > 0
            )
            deviceAbility.put(
                "isSupportProtectionMode",
                deviceInfoEx.getSupportValue("support_protection_mode") > 0
            )
            deviceAbility.put("isSupportAlarmVoice", deviceInfoEx.getSupportValue("support_alarm_voice") > 0)
            deviceAbility.put("isSupportPirsetting", deviceInfoEx.getSupportValue("support_pir_setting") > 0)
        } catch (e: java.lang.Exception) {
        }

        val intent: Intent = BaseReactIntent.Builder()
            .biz("HCAlarmRemind")
            .entry("DeviceAlarmRemind")
            .subSerial(deviceId)
            .create(activity)


        if (deviceInfo != null && deviceInfo.length() > 0) {
            intent.putExtra("deviceInfo", deviceInfo.toString())
        }

        if (deviceAbility != null && deviceAbility.length() > 0) {
            intent.putExtra("deviceAbility", deviceAbility.toString())
        }

        var defencePlanInfo: DefencePlanInfo? = deviceInfoEx.defencePlan
        if (defencePlanInfo == null) {
            defencePlanInfo = DefencePlanInfo(deviceId, 0)
            defencePlanInfo.setEnable(0)
        }
        intent.putExtra("defencePlan", JsonUtils.toJson(defencePlanInfo))

        var switchList: List<DeviceSwitchInfo>? = deviceInfoEx.deviceSwitchList
        if (switchList == null) {
            switchList = ArrayList<DeviceSwitchInfo>()
        }
        intent.putExtra("switches", JsonUtils.toJson(switchList))
        // Overwrites the deviceInfo extra set above with the same string.
        intent.putExtra("deviceInfo", deviceInfo.toString())
        // The host, sessionId, clientType, clientVersion and netType values from the Builder are
        // replaced with those from the shared PubParamsInterface; osVersion, locale and palette
        // keep the Builder's values.
        val ibp: PubParamsInterface =
            EZReactContextManager.getPubParamsInterface()
        intent.putExtra("host", ibp.getHost())
        intent.putExtra("sessionId", ibp.getSessionId())
        intent.putExtra("clientType", ibp.getClientType())
        intent.putExtra("clientVersion", ibp.getClientVersion())
        intent.putExtra("netType", ibp.getNetType())
        // If the Intent has no extras, nothing is preloaded.
        val bundle: Bundle = intent.extras ?: return
        // Cached under the name "EZHybrid" together with the full extras Bundle.
        ReactModuleCacheManager.preload(activity, "EZHybrid", bundle)
    }

    /**
     * Callers pass the biz and entry of the preloaded page, for example HCAlarmRemind and
     * DeviceAlarmRemind for toPreloadAlarmRemindPage.
     */
    override fun destroyCache(biz: String, entry: String) {
        ReactModuleCacheManager.onDestroy("EZHybrid", biz!!, entry!!)
    }

    /**
     * A missing device is logged, but unlike the alarm methods, this method goes on to build and
     * start the page.
     */
    override fun gotoDoorGuardPage(context: Context, deviceId: String) {
        val deviceMgr = DeviceManager.getInstance()
        val deviceInfoEx = deviceMgr.getDeviceBySerial(deviceId)
        if (deviceInfoEx == null) {
            Logger2.error("ReactNativeRouterService", "deviceInfoEx can not be null!!!")
        }

        val intent = BaseReactIntent.Builder()
            .biz("HCDoorGuard")
            .entry("doorGuardMainPage")
            .subSerial(deviceId)
            .create(context)


        // Any exception is swallowed, leaving jo with the keys put before it. With no cached
        // device, the object can end up holding only deviceNo.
        var jo: JSONObject? = null
        try {
            jo = JSONObject()
            jo.put("deviceNo", deviceId)
            jo.put("isOnline", deviceInfoEx.isOnline())
            jo.put("doorStatus", deviceInfoEx.deviceExtStatus.doorStatus)
            jo.put("password", deviceInfoEx.deviceExtStatus.password)
            jo.put("openTime", deviceInfoEx.deviceExtStatus.openTime)
            jo.put("fullModel", deviceInfoEx.getModel())
            jo.put("deviceName", deviceInfoEx.getDeviceName())
        } catch (e: java.lang.Exception) {
        }


        // jo is always non-null here, so deviceInfo is sent even when only some keys were filled.
        intent.putExtra("deviceInfo", jo.toString())
        context.startActivity(intent)
    }

    override fun init(context: Context?) {

    }
}
