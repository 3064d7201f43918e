/*
 * Receives the quit-share response for AxiomShareDeleteHolder. On success it hides loading,
 * confirms with a toast, returns to the main screen, and finishes the activity. It then removes
 * the captured device from DeviceManager and the channel manager and posts list-refresh and
 * camera-status events. On error it shows a toast only for VideoGoNetSDKException, with its error
 * code, and always hides loading.
 */
package com.mivarex.mira.devicemgt.setting.holder

import com.mivarex.mira.R
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingActivity
import com.mivarex.mira.util.ActivityUtils
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.restful.exception.VideoGoNetSDKException

import org.greenrobot.eventbus.EventBus

import unnamed.CameraStatusEvent
import unnamed.DeviceManager
import unnamed.MemoryChannelManagerProvider
import rx.Subscriber
class QuitShareSubscriber(private val holder: AxiomShareDeleteHolder, private val device: DeviceInfoEx) : Subscriber<Any>() {
    override fun onCompleted() {
        // Loading is hidden on every terminal path, so hideLoading can run both here and in onNext
        // or onError.
        holder.hideLoading()
    }

    override fun onError(e: Throwable?) {
        // The toast requires the host activity to be a DeviceSettingActivity; any other exception
        // gets no toast.
        if (e is VideoGoNetSDKException) {
            (holder.host!!.activity as DeviceSettingActivity).showToast(R.string.alarm_message_del_fail_txt,e.errorCode)
        }
        holder.hideLoading()
    }

    override fun onNext(t: Any?) {
        holder.hideLoading()
        holder.showToast(R.string.detail_del_device_success)
        ActivityUtils.backToMain(holder.host!!.activity, true)
        holder.host!!.activity.finish()
            // Local device and channel caches are cleared after the activity is finished, using
            // the captured device.
            DeviceManager.getInstance().deleteDevice(device.getDeviceId())
            MemoryChannelManagerProvider.getManager().removeDevice(device.getDeviceSerial())
        // The refresh event carries the device's group id, and the status event carries its
        // serial.
        EventBus.getDefault().post(RefreshChannelListViewEvent(device.getGroupId()))
        EventBus.getDefault().post(CameraStatusEvent(device.getDeviceSerial()))
    }


}
