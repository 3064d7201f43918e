/*
 * Opens playback in four ways: a general entry, one camera of a device, the recording behind an
 * alarm log entry, or a DeviceInfoEx with a media type; every call needs an Activity rather than a
 * plain Context.
 */
package com.videogo.arouter

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.alarm.AlarmLogInfo
import com.videogo.device.DeviceInfoEx
import unnamed.CameraInfo2
import unnamed.DeviceInfo2

interface PlaybackService : IProvider {
    fun openPlayback(activity: Activity)
    fun openPlaybackCamera(activity: Activity, deviceInfoEx: DeviceInfo2, cameraInfoEx: CameraInfo2)
    fun openPlaybackFromAlarm(activity: Activity, alarm: AlarmLogInfo)
    fun openPlaybackAt(activity: Activity, deviceInfoEx: DeviceInfoEx, mediaType: Int)
}
