/*
 * Screen for choosing between wired and wireless setup for the device type already stored in
 * AddDeviceData. Each tap writes the chosen NetConfigType into the same singleton before opening
 * the next screen. W2S devices branch to their own flows: wireless goes through an ARouter path
 * that carries the device id, map IP and verification code read from the singleton, and wired
 * opens W2sLinePrepareActivity. Other types open AutoWifiNetConfigActivity or
 * WiredConnectConfirmActivity.
 */
package com.mivarex.mira.add.choose

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.netconnect.WiredConnectConfirmActivity
import com.mivarex.mira.add.w2s.W2sLinePrepareActivity
import com.mivarex.mira.add.wificonfig.smartconfig.AutoWifiNetConfigActivity
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType
import kotlinx.android.synthetic.main.auto_wifi_choose_mode_activity.*
import unnamed.AddDeviceData
import com.mivarex.mira.R as ResourceIds

class DeviceModelChooseActivity : BaseActivity(), View.OnClickListener {


    /**
     * This is a snapshot of the singleton's deviceType taken in onCreate. Later changes to the
     * singleton are not seen here.
     */
    private var addDeviceType: AddDeviceType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is requested before super.onCreate, so the screen is portrait from the
        // start.
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.auto_wifi_choose_mode_activity)
        this.title_bar.setTitle(ResourceIds.string.choose_model)
        this.title_bar.addBackButton(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        this.lineConnect.setOnClickListener(this)
        this.wifiConnect.setOnClickListener(this)
        with(AddDeviceData.getInstance()) {
            // The label is needed because `this` inside the with block is the AddDeviceData
            // instance.
            this@DeviceModelChooseActivity.addDeviceType = deviceType
        }


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ResourceIds.id.wifiConnect -> {
                // This is set before the W2S check, so the W2S route keeps WIFI_OTHER_UNKNOWN.
                // Other types have it overwritten below.
                AddDeviceData.getInstance().configType = NetConfigType.WIFI_OTHER_UNKNOWN
                if ( addDeviceType != null && addDeviceType == AddDeviceType.W2S ) {
                    // The extras are read from the singleton at tap time, so they must be filled
                    // in before this screen is used.
                    ARouter.getInstance().
                        build("/device/add/w2s/wireless/config", "hcDeviceAdd")
                        .withString("com.videogo.EXTRA_DEVICE_ID", AddDeviceData.getInstance().getDeviceId())
                        .withString("com.videogo.QR_SCAN_MAPIP", AddDeviceData.getInstance().mapIp)
                        .withString("com.videogo.EXTRA_VER_CODE", AddDeviceData.getInstance().getVerifyCode())
                        .withInt("com.videogo.W2S_CONFIG_TYPE", 0)
                        .navigation()
                    // Returning here keeps W2S from falling through to the SMART_CONFIG setup
                    // below.
                    return
                }
                // This replaces the WIFI_OTHER_UNKNOWN value set at the top of the branch.
                AddDeviceData.getInstance().configType = NetConfigType.SMART_CONFIG
                intent2activity(AutoWifiNetConfigActivity::class.java)
            }

            ResourceIds.id.lineConnect -> {
                AddDeviceData.getInstance().configType = NetConfigType.LINE_CONNECT
                if ( addDeviceType != null && addDeviceType == AddDeviceType.W2S ) {
                    intent2activity(W2sLinePrepareActivity::class.java)
                    return
                }
                intent2activity(WiredConnectConfirmActivity::class.java)

            }
        }

    }


    companion object
}
