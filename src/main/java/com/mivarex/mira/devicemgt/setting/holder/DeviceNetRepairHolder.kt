/*
 * Shows a network-repair row in device settings and, on tap, opens the repair flow through an
 * ARouter route with the device serial number. The row is offered only for non-configurable
 * devices, and only when the config service reports net-repair support. The repair flow is reached
 * only while the phone is on Wi-Fi; otherwise a dialog asks the user to connect.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.R
import com.videogo.arouter.ConfigService
import com.videogo.common.NetworkManager
import com.videogo.device.DeviceInfoEx
import rx.subscriptions.CompositeSubscription
import unnamed.AddDeviceData
import unnamed.DeviceHost
import unnamed.SettingHolderBinding

@SettingHolderBinding(type = SettingType.TYPE_DEVICE_REPAIR)
class DeviceNetRepairHolder(view: View?, host: DeviceHost?, subscriptions: CompositeSubscription?) : AbstractSettingHolder(view, host, subscriptions) {
    private var repairLayout: LinearLayout? = null
    override fun findViews() {
        repairLayout = findView(R.id.device_net_repair_layout) as LinearLayout?
    }

    override fun refresh() {
        if (updateVisibility()) {
            setItemVisible(true)
            repairLayout?.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View?) {
        // A tap returns quietly if the host, its activity or the device info is missing.
        val activity = host?.getActivity() ?: return
        val deviceInfo = host?.getDeviceInfo() ?: return
        if (!NetworkManager.instance.isWifiNetwork()) {
            val wifiDialog = AlertDialog.Builder(activity).setMessage(R.string.hc_public_net_repair_connect_wifi_tips).setPositiveButton(R.string.hc_public_confirm, DismissDialogListener).create()
            wifiDialog.show()
            return
        }
        // Both the clear call and the null assignment run before navigation, so the repair route,
        // flagged as outside the adding process, starts with AddDeviceData empty.
        AddDeviceData.clear()
        AddDeviceData.data = null
        ARouter.getInstance()
            .build("/addModule/net/repair")
            .withString("key_device_searialNo", deviceInfo.serialNo)
            .withBoolean("key_is_adding_process", false)
            .navigation()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_repair
    }

    /**
     * Stateless singleton listener: the confirm button only dismisses the dialog.
     */
    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }
    }

    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        if (ex == null) {
            return false
        }
        // The config service is looked up through ARouter on every call, before the configurable
        // check, so the lookup also runs for configurable devices, which always get false.
        val mConfigService = ARouter.getInstance().build("/common/config").navigation() as ConfigService
        val changeDeviceNetConfigEnable = mConfigService.isNetRepairSupported()
        return if (ex.isConfigurable) {
            false
        } else changeDeviceNetConfigEnable
    }

}
