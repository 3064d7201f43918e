/*
 * Adds a settings row that opens DVR face management for the current device through the
 * ReactNativeRouterService found with ARouter. It reports support for every device and sets the
 * click listener on every bind, with no visibility check.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.app.Activity
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.R
import com.videogo.arouter.reactnative.ReactNativeRouterService
import com.videogo.device.DeviceInfoEx
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.SettingHolderBinding

@SettingHolderBinding(type = SettingType.TYPE_DVR_FACE_MANAGE)
class DvrFaceManageHolder(view: View, host: DeviceHost, subscription: CompositeSubscription) : AbstractSettingHolder(view, host, subscription) {
    private var faceLayout: View? = null

    /**
     * True for any device, including null.
     */
    override fun isSupported(ex: DeviceInfoEx?) = true

    override fun getLayoutId() : Int = R.layout.layout_device_setting_dvr_face

    override fun findViews() {
        faceLayout = findView(R.id.dvr_face_layout)
    }

    override fun bind() {
        faceLayout?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The click does nothing unless both the activity and the device are present; the activity
        // is cast to Activity for the router service.
        val activity = host?.getActivity() ?: return
        val device = host?.getDevice() ?: return

        ARouter.getInstance().navigation(ReactNativeRouterService::class.java).toDvrFaceManage(activity as Activity, device.deviceID)
    }
}
