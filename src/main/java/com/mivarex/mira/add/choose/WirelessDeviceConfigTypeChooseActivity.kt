/*
 * Lets the user pick how a wireless device joins the network: AP mode, smart config or a wired
 * link. The device type comes from the shared AddDeviceData. If a config mode is already stored
 * there, the screen skips its chooser, starts that mode at once and closes. Otherwise each tapped
 * panel calls startConfig, which writes the type and mode back to AddDeviceData before starting
 * the matching flow, so later screens read them from there.
 */
package com.mivarex.mira.add.choose

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.mivarex.mira.add.component.wificonfig.ap.ApConfigInfo
import com.mivarex.mira.add.netconnect.WiredConnectConfirmActivity
import com.mivarex.mira.add.wificonfig.smartconfig.AutoWifiNetConfigActivity
import com.mivarex.ys.pub.ap.AP_TYPE
import com.mivarex.ys.pub.ap.FIXED_IP
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.GifView
import com.videogo.widget.TitleBar
import unnamed.AddDeviceData
import unnamed.ApConfigHelper
import com.mivarex.mira.R as ResourceIds

class WirelessDeviceConfigTypeChooseActivity : BaseActivity(), View.OnClickListener {
    /**
     * Copied from AddDeviceData in onCreate and written back by startConfig, so it must be set
     * before any config starts.
     */
    lateinit var addDeviceType: AddDeviceType
    lateinit var netConfigTypes: Array<NetConfigType>
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_wireless_config_type_choose)
        findViewById<TitleBar>(ResourceIds.id.title_bar).addBackButton()
        findViewById<TitleBar>(ResourceIds.id.title_bar).setTitle(ResourceIds.string.add_select_device_light_state)
        addDeviceType = AddDeviceData.getInstance().addDeviceType

        // A stored AP_MODE or SMART_CONFIG means the mode was already chosen. The screen finishes
        // after starting it, so it does not stay in the back stack. Any other stored value,
        // LINE_CONNECT included, falls through to the chooser.
        if (AddDeviceData.getInstance().netConfigType == NetConfigType.AP_MODE) {
            startConfig(NetConfigType.AP_MODE)
            finish()
            return
        }
        if (AddDeviceData.getInstance().netConfigType == NetConfigType.SMART_CONFIG) {
            startConfig(NetConfigType.SMART_CONFIG)
            finish()
            return
        }

        netConfigTypes = addDeviceType.netConfigTypes

        // Gif
        findViewById<GifView>(ResourceIds.id.ap_gif_iv).setMovieResource(ResourceIds.drawable.blue_light_quick)
        findViewById<GifView>(ResourceIds.id.smart_gif_iv).setMovieResource(ResourceIds.drawable.blue_red_light)
        findViewById<GifView>(ResourceIds.id.old_smart_gif_iv).setMovieResource(ResourceIds.drawable.blue_light_slow)
        // OnClickListener
        findViewById<RelativeLayout>(ResourceIds.id.ap_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ResourceIds.id.smart_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(ResourceIds.id.old_smart_layout).setOnClickListener(this)
        findViewById<BottomLineTextView>(ResourceIds.id.wired_connection).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The new and old smart config panels both start SMART_CONFIG; only the animation they
        // show differs.
        when (v?.id) {
            ResourceIds.id.ap_layout -> {
                startConfig(NetConfigType.AP_MODE)
            }
            ResourceIds.id.smart_layout -> {//智能配置
                startConfig(NetConfigType.SMART_CONFIG)
            }
            ResourceIds.id.old_smart_layout -> { //智能配置-旧
                startConfig(NetConfigType.SMART_CONFIG)
            }
            ResourceIds.id.wired_connection -> {
                startConfig(NetConfigType.LINE_CONNECT)
            }
        }
    }

    private fun startConfig(netType: NetConfigType) {
        // Both values are stored before any branch, so the screens started below read the type and
        // mode from AddDeviceData.
        AddDeviceData.getInstance().addDeviceType = addDeviceType
        AddDeviceData.getInstance().netConfigType = netType
        when (netType) {
            NetConfigType.AP_MODE -> {
                // The AP settings come from AddDeviceData: the device ID as SSID, the verification
                // code as password, plus the purpose and the type's 5G Wi-Fi support. The fixed IP
                // and AP type are constants.
                val config = ApConfigInfo.Builder()
                    .setSsid(AddDeviceData.getInstance().deviceId)
                    .setPurpose(AddDeviceData.getInstance().netConfigPurpose)
                    .setPassword(AddDeviceData.getInstance().veriCode)
                    .setFiveGSupported(AddDeviceData.getInstance().addDeviceType.isSupport5GWiFi)
                    .setFixedIp(FIXED_IP.WIRELESS_IPC_HC)
                    .setApType(AP_TYPE.HIK_PRIVATE_ISAPI)
                    .config
                ApConfigHelper.startApConfig(this@WirelessDeviceConfigTypeChooseActivity, config)
            }
            NetConfigType.SMART_CONFIG -> {//智能配置-旧
                intent2activity(AutoWifiNetConfigActivity::class.java)
            }

            //有线连接
            NetConfigType.LINE_CONNECT -> {
                //有线连接
                AddDeviceData.getInstance().netConfigType = NetConfigType.LINE_CONNECT
                // Assigning intent also replaces this activity's own intent.
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above WiredConnectConfirmActivity
                // in the task when one is already there, instead of stacking a new instance on
                // top.
                intent = Intent(this@WirelessDeviceConfigTypeChooseActivity, WiredConnectConfirmActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            else -> {}
        }
    }

    companion object
}
