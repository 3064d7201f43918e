/*
 * Opens screens of the "HCShareDevice" React bundle for device sharing by building intents and
 * starting them from the caller's context. Each intent is made by createReactIntent, which sets
 * the biz and entry and adds the area phone code. Each public method then adds its own extras,
 * such as a QR code id or a JSON list of shares. The three gotoShareDevice overloads differ only
 * in where that JSON comes from: a device's camera list, an explicit channel list, or a ready-made
 * string.
 */
package com.mivarex.mira.reactnative.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.R
import com.videogo.arouter.reactnative.ShareReactService
import com.videogo.device.DeviceModel
import com.videogo.ezhybridnativesdk.EZReactActivity
import com.videogo.util.Utils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.AreaManager
import unnamed.CameraInfo2
import unnamed.DeviceInfo2

/**
 * Registers this implementation under an ARouter path, so callers can get a ShareReactService
 * without naming this class.
 */
@Route(path = "/reactnative/share/service")
class ShareReactServiceImpl : ShareReactService {
    override fun deviceShareByQrCode(context: Context, qrCodeId: String) {
        val intent: Intent = createReactIntent(context, "HCShareDevice", "addShare")
        intent.putExtra("qrcodeId", qrCodeId)
        context.startActivity(intent)
    }

    private fun createReactIntent(context: Context, biz: String, entry: String) = BaseReactIntent.Builder()
            .biz(biz)
            .entry(entry)
            .create(context).apply {
                putExtra("AreaPhoneCode", AreaManager.telephoneCode)
            }

    override fun gotoShareDevice(context: Context, deviceInfo: DeviceInfo2, shares: List<CameraInfo2>) {
        // Devices of model SCP_AXIOM (compared by reference) pass even with no channels, because
        // they always share channel 0 below. For any other model an empty list shows a toast and
        // starts nothing.
        if (shares.isEmpty() && deviceInfo.deviceModel !== DeviceModel.SCP_AXIOM) {
            Utils.showToast(
                    context, R.string.none_share_channel)
            return
        }
        val intent: Intent = createReactIntent(context, "HCShareDevice", "shareUser")
        val sharesArray = JSONArray()
        // For device "A1" with channels 1 and 2 the extra becomes
        // [{"subSerial":"A1","channels":[1,2]}]. If a JSONException is thrown, the array can stay
        // empty and the screen still opens with "[]".
        try {
            val shareObject = JSONObject()
            shareObject.put("subSerial", deviceInfo.deviceId)
            val channelIndexArray = JSONArray()
            if (deviceInfo.deviceModel === DeviceModel.SCP_AXIOM) {
                channelIndexArray.put(0)
            } else {
                for (shareInfo in shares) {
                    channelIndexArray.put(shareInfo.channelIndex)
                }
            }
            shareObject.put("channels", channelIndexArray)
            sharesArray.put(shareObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        intent.putExtra("shares", sharesArray.toString())
        context.startActivity(intent)
    }


    override fun gotoShareDevice(context: Context, deviceInfo: DeviceInfo2) {
        val shares = deviceInfo.cameraList
        gotoShareDevice(context, deviceInfo, shares)
    }

    override fun gotoShareDevice(context: Context, jsonStr: String) {
        if (jsonStr.isNullOrEmpty()) {
            Utils.showToast(context, R.string.none_share_channel)
            return
        }
        val intent: Intent = createReactIntent(context, "HCShareDevice", "shareUser")
        intent.putExtra("shares", jsonStr)
        context.startActivity(intent)
    }

    override fun gotoMyShare(context: Context) {
        val intent: Intent = createReactIntent(context, "HCShareDevice", "myShare")
        context.startActivity(intent)
    }

    /**
     * Matches the exact class only, so an instance of a subclass of EZReactActivity gives false.
     */
    override fun isReactActivity(activity: Activity): Boolean {
        if (activity == null) return false
        return activity.javaClass == EZReactActivity::class.java
    }

    override fun init(context: Context) {}
}
