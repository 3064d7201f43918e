/*
 * Offers a single "leave shared device" row and runs the quit-share request when the user
 * confirms. refreshSettings attaches this holder as the button's click listener and shows the
 * offline prompt unless the device reports online. A click opens a confirmation dialog whose
 * positive button is a ConfirmDeleteListener, which calls deleteDevice. deleteDevice shows loading
 * and sends quitShare with the device's shareId, and QuitShareSubscriber handles the result. The
 * listener only attaches once findViews has filled deleteButton, because the safe call skips it
 * while the button is null.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.mivarex.mira.R
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.api.ShareApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.util.Utils

import rx.subscriptions.CompositeSubscription

import unnamed.AlertDialogs
import unnamed.DeviceHost
import unnamed.SettingHolderBinding
import rx.Observable
@SettingHolderBinding(SettingType.TYPE_AXIOM_SHARE_DELETE)
class AxiomShareDeleteHolder(view: View, host: DeviceHost, subscription: CompositeSubscription) : AbstractSettingHolder(view, host, subscription) {

    private var deleteButton: Button? = null
    private var offlinePrompt:TextView?=null

    override fun refreshSettings() {
        deleteButton?.setOnClickListener(this)
        // A missing host or device info gives null, which fails the == true check, so the offline
        // prompt shows in that case as well as for an offline device.
        if (host?.deviceInfo?.isOnline() == true) {
            offlinePrompt?.visibility = View.GONE
        } else {
            offlinePrompt?.visibility = View.VISIBLE
        }
    }

    override fun findViews() {
        deleteButton = findView(R.id.delete_device) as Button?
        offlinePrompt = findView(R.id.offline_prompt) as TextView?
    }

    override fun onClick(view: View?) {
        // With no host or no activity, no dialog is shown and nothing happens.
        host?.activity?.apply {
            val builder = AlertDialogs.Builder(this)
            builder.message = getString(R.string.quite_share_tips)
            val dialogBuilder = builder
                .setPositiveButton(R.string.kConfirm, ConfirmDeleteListener(this@AxiomShareDeleteHolder))
                .setNegativeButton(R.string.kCancel, null)
            dialogBuilder.cancelable = true
            dialogBuilder.canceledOnTouchOutside = true
            dialogBuilder.create().show()
        }
    }

    /**
     * Returns true for any device, including null, so this row is never filtered out by device
     * type.
     */
    override fun isSupported(deviceInfo: DeviceInfoEx?) = true

    override fun getLayoutId(): Int {
      return  R.layout.layout_device_setting_delete
    }

    companion object {

        /**
         * Exposed as a static method for Java callers; ConfirmDeleteListener calls it with the
         * holder it was built with.
         */
        @JvmStatic
        fun deleteDevice(holder: AxiomShareDeleteHolder) {
            val shareApi = RetrofitFactory.getDomainRetrofit().create(ShareApi::class.java)
            (holder.host?.deviceInfo)?.let {
                holder.showLoading()
                val rxFix = shareApi.quitShare(it.shareId).compose(Utils.applySchedulers<com.videogo.pre.http.bean.BaseRespV3>())
                rxFix.subscribe(QuitShareSubscriber(holder, it))
            }
        }

    }
}
