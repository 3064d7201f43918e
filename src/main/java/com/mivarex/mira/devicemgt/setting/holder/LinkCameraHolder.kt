/*
 * Setting row for the device's channel link screen. isSupported admits only devices that are
 * online, have more than one channel and are not the SCP_AXIOM model. updateView shows or hides
 * the row through updateVisibility. A tap logs an event and opens MultiChannelActivity for the
 * current device.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.R
import com.mivarex.mira.camera.MultiChannelActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.LogEvent
import unnamed.SettingHolderBinding

/**
 *
 * ipc联动
 *
 */
@SettingHolderBinding(type = SettingType.TYPE_IPC_LINK)
class LinkCameraHolder(view: View, host: DeviceHost, subscriptions: CompositeSubscription) :
    AbstractSettingHolder(view, host, subscriptions), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_ipc_link
    }

    /**
     * There is nothing to look up here, because the click listener is set on the row's root view
     * in updateView.
     */
    override fun findViews() {

    }

    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        if (ex == null) {
            return false
        }
        return ex.isOnline
                && ex.channelCount > 1
                && ex.model != DeviceModel.SCP_AXIOM
    }

    override fun updateView() {
        if (updateVisibility()) {
            setItemVisible(true)

            //ipc联动
            view?.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View) {
        OblatixLog.log(LogEvent(140027))
        // 多通道
        host?.let {
            val activity = it.activity
            val intent = Intent(activity, MultiChannelActivity::class.java)
            // The extra carries the device id, and the !! throws if the host has no deviceInfo at
            // tap time.
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", host?.deviceInfo!!.deviceId)
            activity.startActivity(intent)
        }
    }

}
