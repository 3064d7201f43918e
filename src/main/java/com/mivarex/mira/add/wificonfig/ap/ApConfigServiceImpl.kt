/*
 * Routes the add-device module's AP configuration requests to concrete screens, and ARouter
 * registers it under the route path so other modules can fetch it through the ApConfigService
 * interface. navigateToApConfigWithInfo branches first on the purpose and then on whether the
 * current add-device type needs a manual AP switch. It reads that shared state from the
 * AddDeviceData singleton, so the singleton must be filled before these calls. The other entries
 * each start a single activity or hand off to a service looked up through ARouter.
 */
package com.mivarex.mira.add.wificonfig.ap

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.component.wificonfig.ap.ApConfigInfo
import com.mivarex.mira.add.component.wificonfig.ap.aroutes.ApConfigService
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity
import com.mivarex.mira.add.netconnect.WiredConnectConfirmActivity
import com.mivarex.mira.add.reset.HowToResetDeviceAcivity
import com.mivarex.mira.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity
import com.mivarex.mira.add.wificonfig.ap.activity.SwitchStationActivity
import com.mivarex.ys.pub.ap.NetConfigPurpose
import com.mivarex.ys.pub.utils.ApConfigDataCacheUtil
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.localmgt.LocalMgtService
import com.videogo.constant.Config
import com.videogo.devicemgt.add.NetConfigType
import unnamed.AddDeviceData

@Route(path = "/addModule/apconfig/service")
class ApConfigServiceImpl : ApConfigService {
    /**
     * Nothing needs setting up, so the routing methods work without any prior init work.
     */
    override fun init(context: Context?) {}

    override fun navigateToApConfigWithInfo(
        activity: Activity,
        info: ApConfigInfo
    ) {
        // Purposes other than DEVICE_ADD and RECONFIG_NETWORK fall into the empty branch and start
        // nothing.
        when (info.purpose) {
            NetConfigPurpose.DEVICE_ADD -> {
                // Types that switch AP manually go to SwitchStationActivity and never read the
                // cached Wi-Fi info.
                if (AddDeviceData.getInstance().addDeviceType.isManualSwitchAP) {
                    activity.startActivity(Intent(activity, SwitchStationActivity::class.java))
                } else {
                    // 获取设备相关数据
                    val apConfigInfo = ApConfigDataCacheUtil.loadWifiInfo(activity)
                    // The SSID and password come from Wi-Fi info cached earlier by
                    // ApConfigDataCacheUtil and are passed on under the string keys below.
                    val ssid = apConfigInfo.wifiSSId
                    val apConfig = apConfigInfo.password
                    val intent = Intent(activity, SmartAddCameraActivity::class.java)
                    // With CLEAR_TOP, any activities above an existing SmartAddCameraActivity in
                    // the task are closed instead of another copy stacking on top.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("key_wifi_ssid", ssid)
                    intent.putExtra("key_wifi_password", apConfig)
                    // Passing false marks this launch as part of the add flow rather than device
                    // settings.
                    intent.putExtra("key_is_from_device_settting", false)
                    activity.startActivity(intent)
                }
            }

            NetConfigPurpose.RECONFIG_NETWORK -> {
                if (AddDeviceData.getInstance().addDeviceType.isManualSwitchAP) {
                    activity.startActivity(Intent(activity, SwitchStationActivity::class.java))
                } else {
                    // 获取设备相关数据
                    val id = AddDeviceData.getInstance().deviceId
                    // 重新配网
                    ARouter.getInstance()
                        .build("/addModule/device/reNetConfig")
                        .withString("key_device_serialNo", id)
                        .navigation()
                }
            }

            else -> {}
        }
    }

    override fun openHelpPage(activity: Activity) {
        // The type is set to LINE_CONNECT before the wired screen starts, so anything reading
        // AddDeviceData from then on sees wired mode.
        AddDeviceData.getInstance().netConfigType = NetConfigType.LINE_CONNECT
        val intent = Intent(activity, WiredConnectConfirmActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
    }

    override fun openApResultPage(activity: Activity) {
        val activityUtilsService =
            ARouter.getInstance().navigation(ActivityUtilsService::class.java)
        // If no ActivityUtilsService is registered, the safe call skips it and the add-device flow
        // is not quit.
        activityUtilsService?.quitAddDevice(activity, true)
    }

    override fun navigateToApConfig(activity: Activity) {
        activity.startActivity(Intent(activity, HowToResetDeviceAcivity::class.java))
    }

    override fun openApConnectGuide(activity: Activity) {
        activity.startActivity(Intent(activity, ApOpenDeviceWiFiActivity::class.java))
    }

    override fun clearApConfig() {
        val localMgtService = ARouter.getInstance().navigation(LocalMgtService::class.java)
        // Despite the method name, this only opens local management, and it does nothing when
        // LocalMgtService cannot be found.
        localMgtService?.openLocalManagement()
    }

    override fun isApConfigured(): Boolean {
        val enabled = Config.ENABLED
        return false
    }

}
