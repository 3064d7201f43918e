/*
 * Opens the message filter page (HCMessageModule / messageSelect) with one entry per device and
 * the chosen date. goToMessageFilter turns each DeviceInfoEx into a JSON object and marks the one
 * whose serial matches the selected serial. It then passes the array as a string extra.
 * createReactIntent builds the base Intent with the same shared extras that
 * BaseReactIntent.Builder adds, but it puts biz and entry even when they are null.
 */
package com.mivarex.mira.reactnative.arouter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.reactnative.R
import com.mivarex.mira.reactnative.common.ResourceManager
import com.mivarex.mira.reactnative.language.rnLanguageTag
import com.videogo.arouter.reactnative.MessageFilterService
import com.videogo.device.DeviceInfoEx
import com.videogo.ezhybridnativesdk.EZReactActivity
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.LocalInfo
import unnamed.DeviceInfo3
import unnamed.UserSession

@Route(path = "/reactnative/messagefilter")
public class MessageFilterServiceImpl : MessageFilterService {

    override fun init(context: Context?) {
    }

    override fun goToMessageFilter(
        context: Context,
        deviceInfoExList: MutableList<DeviceInfoEx>,
        selectedDeviceSerial: String,
        selectedDate: String?
    ) {
        // Loaded once and reused as the prefix of each shared device's subtitle.
        val nonExistentDeviceTip: String = context.getResources().getString(R.string.message_come_from_tip)
        val intent: Intent = createReactIntent(context, "HCMessageModule", "messageSelect")
        val deviceArray = JSONArray()
        try {
            for (di in deviceInfoExList) {
                var jo = JSONObject()
                jo.put("deviceName", di.getDeviceName())
                // Flags are the strings "1" and "0", not booleans, both here and for selected.
                jo.put("isOnline", if (di.isOnline()) "1" else "0")
                jo.put("serialNo", di.getDeviceSerial())
                jo.put("deviceType", di.getDeviceType())
                var subTitle = ""
                // Being shared with a known owner takes priority over sharing. A shared device
                // with owner name O gets the tip text followed by O; a device that is neither
                // shared with a named owner nor sharing gets an empty subtitle.
                if (di.isShared() && !TextUtils.isEmpty(di.ownerName)) {
                    subTitle = nonExistentDeviceTip + di.ownerName
                } else if (di.isSharing) {
                    subTitle = context.getResources().getString(R.string.sharing)
                }
                jo.put("subTitle", subTitle)
                jo.put("selected", if (di.getDeviceSerial().equals(selectedDeviceSerial)) "1" else "0")
                deviceArray.put(jo)
            }
        } catch (e: JSONException) {
            // A JSONException stops the loop, but devices already added are still sent.
            e.printStackTrace()
        }
        intent.putExtra("deviceList", deviceArray.toString())
        // selectedDate may be null and is put as it is.
        intent.putExtra("selectDate", selectedDate)
        context.startActivity(intent)
    }

    /**
     * Unlike BaseReactIntent.Builder, context is non-null here, and subSerial, channelNo and
     * showSkip are never added.
     */
    private fun createReactIntent(context: Context, biz: String?, entry: String?): Intent {
        val intent = Intent(context, EZReactActivity::class.java)
        intent.putExtra("biz", biz)
        intent.putExtra("entry", entry)

        val baseInfo = DeviceInfo3.getInstance()
        LocalInfo.getInstance()
        intent.putExtra("host", LocalInfo.getServerAddressWithFlags(false, true))
        intent.putExtra("sessionId", UserSession.cachedSessionId)
        intent.putExtra("clientType", baseInfo.clientType)
        intent.putExtra("clientVersion", baseInfo.clientVersion)
        intent.putExtra("osVersion", baseInfo.osVersion)
        intent.putExtra("netType", baseInfo.getNetType())
        val locale = Locale.getDefault()
        intent.putExtra("localeLanguage", rnLanguageTag(locale))

        //添加RN基础页面编辑的调色板的值
        intent.putExtra("RNPageTextColor", ResourceManager.getUniformColorMap(context))
        return intent
    }
}
