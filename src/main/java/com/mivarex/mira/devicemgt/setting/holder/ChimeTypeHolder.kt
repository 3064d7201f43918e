/*
 * Shows and edits a doorbell's chime type. On refresh, if updateVisibility keeps the row, the row
 * becomes clickable and a chime info request for the device serial goes through subscribeAsync to
 * ChimeInfoSubscriber. That subscriber writes its label through getChimeTypeValue, so the text
 * only appears after findViews has set the TextView. A click opens ChimeTypeSelectActivity with
 * the device id and a page-from extra.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.mivarex.mira.R
import com.mivarex.mira.add.devices.doorbell.ys.ChimeTypeSelectActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.core.RetrofitFactory

import rx.subscriptions.CompositeSubscription

import unnamed.DeviceHost
import unnamed.DeviceModelDetector
import unnamed.SettingHolderBinding

@SettingHolderBinding(SettingType.TYPE_CHIME_TYPE)
class ChimeTypeHolder(view: View, host: DeviceHost, subscription: CompositeSubscription) : AbstractSettingHolder(view, host, subscription) {
    private var chimeTypeValue: TextView? = null

    override fun getLayoutId() = R.layout.layout_chime_type

    override fun refreshSettings() {
        // The clickable setup and the network fetch both run only when updateVisibility returns
        // true for this holder.
        if (AbstractSettingHolder.updateVisibility(this)) {
            view.setOnClickListener(this)
            // The click listener is set before these early returns, so missing device info or
            // activity still leaves the row clickable but skips the fetch.
            val deviceInfo = host?.deviceInfo ?: return
            val activity = host?.activity ?: return
            val deviceApi = RetrofitFactory.getDomainRetrofitType1().create(DeviceApi::class.java)
            val chimeInfoCall = deviceApi.getDeviceChimeInfo(deviceInfo.getDeviceSerial(), 1)
            subscribeAsync(chimeInfoCall, ChimeInfoSubscriber(this, activity))
        }
    }

    override fun findViews() {
        chimeTypeValue = findView(R.id.chime_type_value) as TextView?
    }

    override fun onClick(view: View?) {
        val activity = host?.activity ?: return
        val deviceInfo = host?.deviceInfo ?: return
        val intent = Intent(activity, ChimeTypeSelectActivity::class.java)
        // The extra keys must match what ChimeTypeSelectActivity reads.
        intent.putExtra("key_device_id", deviceInfo.getDeviceId())
        intent.putExtra("key_page_from", 2)
        activity.startActivity(intent)
    }

    /**
     * Accessor used by ChimeInfoSubscriber; returns null until findViews has run.
     */
    fun getChimeTypeValue() = chimeTypeValue

    /**
     * Only online OBLATIX doorbells show this row; null device info hides it.
     */
    override fun isSupported(deviceInfo: DeviceInfoEx?): Boolean {
        deviceInfo?.let {
            return DeviceModelDetector.detectDeviceModel(deviceInfo) == DeviceModel.EZVIZDOORBELL && deviceInfo.isOnline()
        }
        return false
    }
}
