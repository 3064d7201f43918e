/*
 * Handles the next-step tap on the open-device-Wi-Fi screen by logging a tracking event, building
 * an ApConfigInfo from the current AddDeviceData state and starting AP configuration through
 * ApConfigHelper.
 */
package com.mivarex.mira.add.wificonfig.ap.activity

import android.view.View
import com.mivarex.mira.add.component.wificonfig.ap.ApConfigInfo
import com.mivarex.ys.pub.ap.AP_TYPE
import com.videogo.devicemgt.add.AddDeviceType
import unnamed.ActionTracker
import unnamed.AddDeviceData
import unnamed.ApConfigHelper

class NextStepClickListener(
    private val activity: ApOpenDeviceWiFiActivity,
    private val addDeviceType: AddDeviceType,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ActionTracker.track(170042)
        // 初始化配网参数
        val type: AP_TYPE = when (addDeviceType) {
            // Only OBLATIX_DOORBELL is configured with NET_SDK_TRANS; every other type uses
            // HIK_PRIVATE.
            AddDeviceType.OBLATIX_DOORBELL -> AP_TYPE.NET_SDK_TRANS
            else -> AP_TYPE.HIK_PRIVATE
        }

        // The device ID serves as the hotspot SSID and the verification code as its password. 5G
        // support is read from the singleton's current type, not from the addDeviceType passed to
        // the constructor.
        val apConfigInfo = ApConfigInfo.Builder()
            .setSsid(AddDeviceData.getInstance().deviceId)
            .setPurpose(AddDeviceData.getInstance().netConfigPurpose)
            .setPassword(AddDeviceData.getInstance().veriCode)
            .setFiveGSupported(AddDeviceData.getInstance().addDeviceType.isSupport5GWiFi)
            .setApType(type)
            .config

        ApConfigHelper.startApConfig(activity, apConfigInfo)
    }
}
