/*
 * Registered with ARouter at "/playback/service" so that other modules can open playback through
 * the PlaybackService interface. Each open method forwards to RemotePlayBackUtils, and init does
 * nothing.
 */
package com.mivarex.mira.playback.arouter

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.mivarex.mira.playback.RemotePlayBackUtils
import com.videogo.alarm.AlarmLogInfo
import com.videogo.arouter.PlaybackService
import com.videogo.device.DeviceInfoEx
import unnamed.CameraInfo2
import unnamed.DeviceInfo2

/**
 * playback模块提供给外部调用的接口实现
 */
@Route(path = "/playback/service")
class PlaybackServiceImpl : PlaybackService{
    override fun init(context: Context?) {

    }

    override fun openPlayback(activity: Activity) {

        RemotePlayBackUtils.openPlayback(activity)
    }

    override fun openPlaybackCamera(activity: Activity, deviceInfo: DeviceInfo2, cameraInfo: CameraInfo2) {

        // A LocalDevice goes to the local overload, and its camera must then be a LocalChannel or
        // the cast throws ClassCastException. Any other device is cast to DeviceInfoEx and opened
        // at the camera's channelIndex.
        if( deviceInfo is LocalDevice){

            RemotePlayBackUtils.openPlayback(activity, deviceInfo as LocalDevice,
                cameraInfo as LocalChannel)
        }else{

            RemotePlayBackUtils.openPlaybackAt(activity, deviceInfo as com.videogo.device.DeviceInfoEx, cameraInfo.channelIndex)
        }
    }

    override fun openPlaybackAt(activity: Activity, ex: DeviceInfoEx, index: Int) {

        RemotePlayBackUtils.openPlaybackAt(activity, ex, index)
    }

    override fun openPlaybackFromAlarm(activity: Activity, info: AlarmLogInfo) {

        RemotePlayBackUtils.openPlaybackFromAlarm(activity, info)
    }

}
