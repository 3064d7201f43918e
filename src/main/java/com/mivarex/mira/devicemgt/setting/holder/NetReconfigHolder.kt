/*
 * Setting row that shows how a device is connected and lets the user set up its network again.
 * updateView fills the row from the host's deviceInfo with an offline notice, a wired label, or,
 * for wireless links, a gear icon and a dBm figure derived from wifiInfo.signal. A tap on the row
 * opens ResetIntroduceActivity for the W2S model. Any other model gets a confirmation dialog whose
 * button fills the shared AddDeviceData instance and routes to the AP Wi-Fi screen.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.R
import com.mivarex.mira.add.reset.ResetIntroduceActivity
import com.mivarex.ys.pub.ap.NetConfigPurpose
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType
import rx.subscriptions.CompositeSubscription
import unnamed.AddDeviceData
import unnamed.DeviceHost
import unnamed.DeviceModelDetector
import unnamed.SettingHolderBinding

@SettingHolderBinding(type = SettingType.TYPE_NET_RECONFIG)
class NetReconfigHolder(view: View, host: DeviceHost, subscriptions: CompositeSubscription) :
    AbstractSettingHolder(view, host, subscriptions), View.OnClickListener {

    private var netStateDesc: TextView? = null
    private var wifiSignalImg: ImageView? = null
    private var reconfigNetLabel: TextView? = null
    private var reconfigWifiLayout: LinearLayout? = null
    private var netStateLayout: LinearLayout? = null

    /**
     * Pairs the dBm text with the icon gear (1 to 4), both derived from the same raw signal.
     */
    data class WifiSignalStrength(val dBmValue: Int, val gearValue: Int)

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_net_reconfig
    }

    override fun findViews() {
        netStateDesc = findView(R.id.net_state_desc)
        wifiSignalImg = findView(R.id.wifi_singnal_img)
        reconfigNetLabel = findView(R.id.reconfig_net_lable)
        reconfigWifiLayout = findView(R.id.reconfig_wifi_layout)
        netStateLayout = findView(R.id.net_state_layout)

    }

    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        if (ex == null) {
            return false
        }
        // A device is supported when support_ap_mode is 1, 2 or 3, or when it is the W2S model
        // whatever that property holds; on other models, 0 or any other value hides the row.
        return (ex.getIntProperty("support_ap_mode") == 1
                || ex.getIntProperty("support_ap_mode") == 2
                || ex.getIntProperty("support_ap_mode") == 3
                || ex.model == DeviceModel.W2S)
    }

    @SuppressLint("SetTextI18n")
    override fun updateView() {
        if (!updateVisibility()) {
            setItemVisible(false)
            return
        }
        setItemVisible(true)
        // The listener is attached before the deviceInfo check, so the row stays tappable even
        // when its state part is not filled in.
        reconfigWifiLayout?.setOnClickListener(this)
        val ex = host?.deviceInfo ?: return

        // An offline device shows the config label and an offline notice, then returns before
        // wifiInfo is read; the net state layout keeps its earlier visibility.
        if (!ex.isOnline) {
            reconfigNetLabel?.setText(R.string.config_network)
            wifiSignalImg?.visibility = View.GONE
            netStateDesc?.setText(R.string.the_device_not_online)
            return;
        }

        val wifiInfo = ex.wifiInfo
        if (wifiInfo == null) {
            netStateLayout?.visibility = View.GONE
            return
        }
        netStateLayout?.visibility = View.VISIBLE
        netStateDesc?.visibility = View.VISIBLE

        with(wifiInfo) {

            // Only the types "wireless" and "wire" are handled; any other type leaves the text and
            // icon set by an earlier update.
            if (TextUtils.equals(type, "wireless")) {
                wifiSignalImg?.visibility = View.VISIBLE

                val strength: WifiSignalStrength
                // Gear stays 1 for a signal of -99 or lower and is 4 at -54 or higher. In between
                // it scales with integer division, e.g. -80 gives 1 + 19*4/45 = 2 and -65 gives 1
                // + 136/45 = 4.
                var gear = 1
                if (signal > -99) {
                    if (signal >= -54) {
                        gear = 4
                    } else {
                        gear = 1 + (signal - -99) * 4 / (-54 - -99)
                    }
                }
                // The shown value is half the raw signal plus -95, and Int division truncates
                // toward zero, so a signal of -80 gives -40 - 95 = -135, shown as "-135dBm".
                val strengthValue = signal / 2
                val adjustValue = -95
                val dBmValue = strengthValue + adjustValue
                strength = WifiSignalStrength(dBmValue, gear)

                val dBm = strength.dBmValue
                val gearValue = strength.gearValue
                netStateDesc?.text = "${dBm}dBm"
                if (wifiSignalImg != null) {
                    var resId = R.drawable.device_setting_icon_wifi_1
                    // Gear 1 keeps the first icon.
                    when (gearValue) {
                        2 -> resId = R.drawable.device_setting_icon_wifi_2
                        3 -> resId = R.drawable.device_setting_icon_wifi_3
                        4 -> resId = R.drawable.device_setting_icon_wifi_4
                    }
                    wifiSignalImg!!.setImageResource(resId)
                }
            } else if (TextUtils.equals(type, "wire")) {
                wifiSignalImg?.visibility = View.GONE
                netStateDesc?.setText(R.string.wired_connection)
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view returns, and only the reconfigure layout id is acted on.
        when (v?.id ?: return) {
            R.id.reconfig_wifi_layout -> {
                val ex = host?.deviceInfo

                //w2
                if (ex?.model == DeviceModel.W2S) {
                    host?.let {
                        val activity = it.activity
                        it.deviceInfo?.also { ex ->
                            val intent = Intent(activity, ResetIntroduceActivity::class.java)
                            intent.putExtra(
                                    "key_is_from_device_setting", true)
                            intent.putExtra("SerialNo", ex.serialNo)
                            activity.startActivity(intent)
                        }
                    }
                } else {
                    // This dialog has only a confirm button, so dismissing it starts nothing.
                    AlertDialog.Builder(host?.activity)
                            .setMessage(R.string.reconfig_device_net_tips)
                            .setPositiveButton(R.string.hc_public_confirm, WifiConfirmClickListener(this))
                            .show()
                }
            }
        }
    }

    /**
     * Holds the holder rather than the device, so the device is read from the host when the
     * confirm button is pressed.
     */
    private class WifiConfirmClickListener(private val holder: NetReconfigHolder) : DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface, i: Int) {
            val ex = holder.host?.deviceInfo ?: return

            // The first matching branch wins: the exact model name string, then the detected
            // doorbell model, then a detected IPC with support_ap_mode above zero. Anything else
            // gives null, and the click does nothing.
            val type: AddDeviceType? = when {
                TextUtils.equals("DS-KB8103-WIP", ex.modelName) -> {
                    AddDeviceType.DOORBELL_SECOND_GENERAL
                }
                DeviceModelDetector.detectDeviceModel(ex) == DeviceModel.EZVIZDOORBELL -> {
                    AddDeviceType.OBLATIX_DOORBELL
                }
                DeviceModelDetector.detectDeviceModel(ex) == DeviceModel.IPC && ex.getIntProperty("support_ap_mode") > 0 -> {
                    AddDeviceType.WIRELESS_IPC
                }
                else -> {
                    null
                }
            }
            if (type == null) return

            AddDeviceData.getInstance().purpose = NetConfigPurpose.RECONFIG_NETWORK
            AddDeviceData.getInstance().addDeviceType = type
            if (type == AddDeviceType.WIRELESS_IPC) {
                // A wireless IPC uses AP mode when support_ap_mode is above zero and otherwise the
                // first config type of its AddDeviceType; other types always take that first
                // entry. The !! throws if the host or its deviceInfo is null here.
                if (holder.host?.deviceInfo?.getIntProperty("support_ap_mode")!! > 0) {
                    AddDeviceData.getInstance().netConfigType = NetConfigType.AP_MODE
                } else {
                    AddDeviceData.getInstance().netConfigType = type.netConfigTypes[0]
                }
            } else {
                AddDeviceData.getInstance().netConfigType = type.netConfigTypes[0]
            }
            AddDeviceData.getInstance().serialNo = ex.serialNo
            AddDeviceData.getInstance().deviceModel = ex.modelName

            ARouter.getInstance().build("/addModule/device/ap/open/wifi").navigation()
        }
    }

}
