/*
 * Placeholder holder with no layout (id -1), no views and no click handling, and isSupported
 * returns false for every device.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.view.View

import com.videogo.device.DeviceInfoEx

import rx.subscriptions.CompositeSubscription

import unnamed.DeviceHost
import unnamed.SettingHolderBinding

@SettingHolderBinding(SettingType.TYPE_BLANK)
class BlankViewHolder(view: View, host: DeviceHost?, subscription: CompositeSubscription?) : AbstractSettingHolder(view, host, subscription) {

    override fun getLayoutId() = -1

    override fun refreshSettings() {

    }

    override fun findViews() {

    }

    override fun onClick(view: View?) {

    }

    override fun isSupported(deviceInfo: DeviceInfoEx?) = false
}
