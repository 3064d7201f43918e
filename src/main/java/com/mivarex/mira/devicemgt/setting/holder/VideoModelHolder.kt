package com.mivarex.mira.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.device.w2s.others.VideoModeActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.SettingHolderBinding

/**
 * Row of a W2S base station's video mode (1 PAL, 2 NTSC). Tapping it opens VideoModeActivity,
 * which saves the mode on the device and returns it under request code 1004; the host then sets
 * [videoMode] and calls [applySetting] to show it.
 */
@SettingHolderBinding(type = SettingType.TYPE_VIDEO_MODE)
class VideoModelHolder(view: View, host: DeviceHost?, subscription: CompositeSubscription?) :
    AbstractSettingHolder(view, host, subscription) {

    private var modeText: TextView? = null

    /** 0 until known, then 1 (PAL) or 2 (NTSC). */
    var videoMode: Int = 0

    /** How the last change came in (3: returned by the video mode page). */
    var operationType: Int = 0

    override fun getLayoutId() = R.layout.layout_device_setting_video_mode

    override fun findViews() {
        modeText = findView(R.id.video_mode_tv)
    }

    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        return ex != null && ex.deviceModel === DeviceModel.W2S
    }

    override fun refreshUi() {
        if (updateVisibility()) {
            setItemVisible(true)
            view.setOnClickListener(this)
            applySetting()
        } else {
            setItemVisible(false)
        }
    }

    /** Shows the current video mode on the row. */
    fun applySetting() {
        modeText?.text = when (videoMode) {
            1 -> "PAL"
            2 -> "NTSC"
            else -> ""
        }
    }

    override fun onClick(v: View?) {
        val activity = host?.activity ?: return
        val device = host?.device ?: return
        val intent = Intent(activity, VideoModeActivity::class.java)
        intent.putExtra("com.videogo.VIDEO_MODE", videoMode)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.deviceSerial)
        activity.startActivityForResult(intent, 1004)
    }
}
