/*
 * Adds the entrance password row for online DS-K devices; a click opens EntracePwdOperateActivity
 * with the current device ID under the com.videogo.EXTRA_DEVICE_ID extra.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import com.mivarex.mira.R
import com.mivarex.mira.pre.entraceguard.EntracePwdOperateActivity
import com.videogo.device.DeviceInfoEx
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.SettingHolderBinding

/**
 * 门禁密码相关设置
 */
@SettingHolderBinding(type = SettingType.TYPE_ENTRANCE_MODIFY_PASSWORD)
class EntrancePasswordHolder(view: View, host: DeviceHost, subscription: CompositeSubscription) : AbstractSettingHolder(view, host, subscription) {
    /**
     * Same rule as DoorOpenHolder: a non-null device that is online and in the DS-K series.
     */
    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        return if (ex == null) false else ex.isOnline && ex.deviceSeries == "DS-K"
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_entrance_password
    }

    /**
     * Looks up no child views; bind makes the whole item view the click target.
     */
    override fun findViews() {

    }

    override fun bind() {
        if (updateVisibility()) {
            setItemVisible(true)
            view.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View) {
        val ex = host?.getDevice() ?: return
        // A null host, device or activity makes the click do nothing.
        val activity = host?.getActivity() ?: return
        val intent = Intent(activity, EntracePwdOperateActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", ex.deviceID)
        activity.startActivity(intent)
    }
}
