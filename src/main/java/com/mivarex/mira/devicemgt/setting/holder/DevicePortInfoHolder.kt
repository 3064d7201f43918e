/*
 * Shows the port-info row in device settings and opens DevicePortInfoActivity for the device when
 * it is tapped. The row is offered only for configurable devices that have hiddns info and a
 * support_hiddns_config attribute of 1, and never when the stored login mode is 2. When visible,
 * refresh also shows a hint text if the hiddns domain still needs setting up.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.R
import com.mivarex.mira.devicelist.DevicePortInfoActivity
import com.videogo.device.DeviceInfoEx
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.LogEvent
import unnamed.PreferenceKeys
import unnamed.SettingHolderBinding

@SettingHolderBinding(type = SettingType.TYPE_PORT_INFO)
class DevicePortInfoHolder(view: View?, host: DeviceHost?, subscriptions: CompositeSubscription?) : AbstractSettingHolder(view, host, subscriptions) {
    private var portInfoText: TextView? = null
    override fun findViews() {
        portInfoText = findView(R.id.need_config_port_tv) as TextView?
    }

    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        if (ex == null) {
            return false
        }
        if (ex.isConfigurable) {
            // A null login mode falls through to the hiddns check and does not hide the row.
            val loginMode = PreferenceKeys.LOGIN_MODE.value
            if (loginMode != null && loginMode == 2) {
                return false
            }
            if (ex.hiddnsInfo != null && ex.getIntAttr("support_hiddns_config") == 1) {
                return true
            }
        }
        return false
    }

    override fun refresh() {
        if (host == null) {
            return
        }
        // Refresh stops early, leaving visibility unchanged, when the host or its device info is
        // null.
        val deviceInfo = host!!.getDeviceInfo() ?: return
        if (updateVisibility()) {
            setItemVisible(true)
            // The whole item view, not just the hint text, takes clicks.
            view!!.setOnClickListener(this)
            val needConfigHiddns: Boolean
            // The "needs config" hint appears only when hiddns is not bound and the name or code
            // is empty. A missing login mode is treated as not 2, as in isSupported.
            needConfigHiddns = if (!deviceInfo.isHiddnsBound && PreferenceKeys.LOGIN_MODE.value != 2 && deviceInfo.getIntAttr("support_hiddns_config") == 1) {
                // hiddnsInfo is dereferenced without a null check, so it must be non-null here.
                // For example, a domainName of abc with an empty domain makes the result true, so
                // the hint shows.
                val name = deviceInfo.hiddnsInfo.domainName
                val sequence = deviceInfo.hiddnsInfo.domain
                TextUtils.isEmpty(name) || TextUtils.isEmpty(sequence)
            } else {
                false
            }
            if (needConfigHiddns) {
                portInfoText!!.visibility = View.VISIBLE
            } else {
                portInfoText!!.visibility = View.GONE
            }
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View?) {
        // Event 140014 is logged before the host checks, so it is recorded even when the activity
        // or device is missing and nothing opens.
        OblatixLog.log(LogEvent(140014))
        val activity = host?.getActivity() ?: return
        val deviceInfo = host?.getDeviceInfo() ?: return
        val portIntent = Intent(activity, DevicePortInfoActivity::class.java)
        // The activity receives the device id and a page mode of 1 under these literal keys.
        portIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.deviceId)
        portIntent.putExtra("com.videogoEXTRA_PAGE_MODE", 1)
        activity.startActivity(portIntent)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_port_info
    }

}
