/*
 * Shows the station-mode screen for the device type held in the shared AddDeviceData singleton,
 * then moves the add flow on when the confirm button is tapped. onCreate picks the picture, the
 * tip text and an optional name label from that type, and its last step, setUpListener, attaches
 * StationClickListener. The listener reads the network-config purpose from the same singleton. It
 * then either opens SmartAddCameraActivity through startSmartAddCamera with the cached Wi-Fi
 * credentials, or routes to the re-config screen with the device serial.
 */
package com.mivarex.mira.add.wificonfig.ap.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity
import com.mivarex.ys.pub.ap.NetConfigPurpose
import com.mivarex.ys.pub.utils.ApConfigDataCacheUtil
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.widget.TitleBar
import unnamed.ActionTracker
import unnamed.AddDeviceData
import com.mivarex.mira.R as ResourceIds

class SwitchStationActivity: BaseActivity() {

    private fun setUpListener() {
        // The !! makes a missing confirm button fail at once, so this must run after
        // setContentView; onCreate ensures that by calling it last.
        findViewById<Button>(ResourceIds.id.btn_confirm)!!.setOnClickListener(StationClickListener(this))
    }

    private class StationClickListener(private val mActivity: SwitchStationActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            ActionTracker.onEvent(170048)
            val netConfigInfo = AddDeviceData.getInstance()
            // A null purpose makes the tap do nothing beyond the tracked event, and any purpose
            // other than the two handled below is ignored as well.
            val purpose = netConfigInfo.netConfigPurpose ?: return
            when(purpose) {
                NetConfigPurpose.DEVICE_ADD -> {
                    startSmartAddCamera(mActivity)
                }
                NetConfigPurpose.RECONFIG_NETWORK -> {
                    val deviceSerialNo = AddDeviceData.getInstance().getDeviceSerial()
                    // Re-configuration goes through the router by path and passes only the serial
                    // stored in AddDeviceData; no Wi-Fi details are sent on this branch.
                    ARouter.getInstance().build("/addModule/device/reNetConfig")
                        .withString("key_device_serialNo", deviceSerialNo)
                        .navigation()
                }
                else -> {
                }
            }

        }
    }

    companion object {
        @JvmStatic
        fun startSmartAddCamera(mActivity: SwitchStationActivity) {
            // Credentials come from the AP config cache, not from the live connection, so they are
            // whatever was last saved there.
            val wifiInfo = ApConfigDataCacheUtil.loadWifiInfo(mActivity)
            val wifiSsid = wifiInfo.wifiSSId
            val wifiPassword = wifiInfo.password
            val intent = Intent(mActivity, SmartAddCameraActivity::class.java)
            // With FLAG_ACTIVITY_CLEAR_TOP, if SmartAddCameraActivity is already in the task, the
            // activities above it are closed instead of a second copy being stacked.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("key_wifi_ssid", wifiSsid)
            intent.putExtra("key_wifi_password", wifiPassword)
            intent.putExtra("key_is_from_device_settting", false)
            mActivity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is requested before the base onCreate runs and before any layout is set.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.activity_switch_station)
        findViewById<TitleBar>(ResourceIds.id.title_bar).setTitle(ResourceIds.string.station_mode)
        findViewById<TitleBar>(ResourceIds.id.title_bar).addBackButton()
        val addBean = AddDeviceData.getInstance()
        val productType = addBean.addDeviceType
        val addDeviceImageView = findViewById<ImageView>(ResourceIds.id.add_device_iv)
        addDeviceImageView.setImageResource(productType.getStationModeImage())
        // Only AXIOM_HUB shows the name label, with the host station text; every other type hides
        // it.
        when(productType) {
            AddDeviceType.AXIOM_HUB -> {
                findViewById<TextView>(ResourceIds.id.device_general_name).visibility = View.VISIBLE
                findViewById<TextView>(ResourceIds.id.device_general_name).setText(ResourceIds.string.host_station_mode)
            }
            else -> {
                findViewById<TextView>(ResourceIds.id.device_general_name).visibility = View.GONE
            }
        }

        findViewById<TextView>(ResourceIds.id.open_station_tip).setText(productType.getStationModeDes())
        setUpListener()
    }
}
