/*
 * Shows a sleep on/off switch for online devices that report sleep support, and sends the flipped
 * state to the device in the background. refreshView binds the switch to the cached sleepStatus
 * and routes its clicks to onClick. onClick works out the opposite state and a channel, shows
 * loading, and runs SleepSettingTask through subscribeAsync. SleepSettingSubscriber hides loading.
 * On success it writes the new state back into the shared DeviceInfoEx and the switch; on an SDK
 * error it picks a toast or session/terminal handling by error code.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.view.View
import com.mivarex.mira.R
import com.mivarex.mira.add.commons.widget.HikSwitchButton
import com.mivarex.mira.util.ActivityUtils
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.exception.VideoGoNetSDKException
import java.util.concurrent.Callable
import rx.subscriptions.CompositeSubscription
import unnamed.CameraManager
import unnamed.DeviceHost
import unnamed.DeviceSettingManager
import rx.Observable
import unnamed.SettingHolderBinding
import rx.Subscriber
@SettingHolderBinding(type = SettingType.TYPE_DEVICE_SLEEP)
class DeviceSleepHolder(view: View, host: DeviceHost, subscription: CompositeSubscription) : AbstractSettingHolder(view, host, subscription) {

    /**
     * Null until findViews runs; every later use goes through a null check or a safe call.
     */
    private var sleepButton: HikSwitchButton? = null

    override fun getLayoutId(): Int = R.layout.layout_device_sleep

    override fun findViews() {
        sleepButton = findView(R.id.device_sleep_button) as HikSwitchButton?
    }

    /**
     * The item is unsupported when there is no info, when the device is offline, or when
     * support_sleep is anything other than exactly 1.
     */
    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        if (ex == null) {
            return false
        }
        return ex.isOnline() && ex.getSupportValue("support_sleep") == 1
    }

    override fun refreshView() {
        // If updateVisibility passes but host or device info is missing, the early return below
        // leaves the item's visibility as it was instead of hiding it.
        if (updateVisibility(this)) {
            val host = this.host
            if (host != null) {
                val info = host.getDeviceInfo()
                if (info != null) {
                    setItemVisible(true)
                    val button = sleepButton
                    if (button != null) {
                        button.setOnClickListener(this)
                    }
                    // Only a sleepStatus of exactly 1 shows as on; 0 or any other value shows off.
                    sleepButton?.setSwitchOn(info.sleepStatus == 1, false)
                }
            }
            return
        }
        setItemVisible(false)
    }

    override fun onClick(view: View) {
        val host = this.host
        if (host != null) {
            val info = host.getDeviceInfo()
            if (info != null) {
                // Target state: 1 becomes 0, any other value becomes 1.
                val newState = if (info.sleepStatus == 1) 0 else 1
                // Cameras use the channel from CameraManager's cached camera info, falling back to
                // 1 when there is none; other models always use channel 1.
                val channel = if (info.deviceModel.isCamera()) {
                    CameraManager.getInstance().getCameraInfo(info.deviceSerial)?.getChannelNo() ?: 1
                } else {
                    1
                }
                // Loading stays visible until the subscriber's onNext or onError hides it.
                showLoading()
                subscribeAsync(Observable.fromCallable(SleepSettingTask(info, newState, channel)), SleepSettingSubscriber(newState, info))
            }
        }
    }

    private class SleepSettingTask(private val info: DeviceInfoEx, private val newState: Int, private val channel: Int) : Callable<Any> {
        @Throws(VideoGoNetSDKException::class)
        override fun call(): Any {
            // A VideoGoNetSDKException thrown here is delivered to SleepSettingSubscriber.onError;
            // reaching the return means the call succeeded.
            DeviceSettingManager.getInstance().setSwitchStatus(info.deviceId, newState, 21, channel)
            return true
        }
    }

    /**
     * Declared inner so it can reach sleepButton, host and the toast helpers of the holder.
     */
    private inner class SleepSettingSubscriber(private val newState: Int, private val info: DeviceInfoEx) : Subscriber<Any?>() {
        override fun onCompleted() {}

        override fun onError(throwable: Throwable?) {
            hideLoading()
            // Only a VideoGoNetSDKException produces user feedback; any other throwable just hides
            // loading.
            if (throwable != null && throwable is VideoGoNetSDKException) {
                val code = throwable.errorCode
                if (code == 99991) {
                    if (newState == 1) {
                        showToast(R.string.enable_fause_network)
                    } else {
                        showToast(R.string.disable_fause_network)
                    }
                } else if (code == 99997) {
                    ActivityUtils.handleSessionException(host?.getActivity())
                } else if (code == 106002) {
                    ActivityUtils.handleTerminalException(host?.getActivity())
                } else if (newState == 1) {
                    showToast(R.string.enable_fause_exception)
                } else {
                    showToast(R.string.disable_fause_exception)
                }
            }
        }

        override fun onNext(next: Any?) {
            // The task only emits true, so the cached sleepStatus and the switch change only after
            // the device call returned normally.
            val result = next as Boolean?
            hideLoading()
            if (result == true) {
                // The DeviceInfoEx comes from the host, so later refreshView calls read this new
                // value.
                info.sleepStatus = newState
                sleepButton?.setSwitchOn(newState == 1)
                if (newState == 1) {
                    showToast(R.string.alarm_setted_success)
                } else {
                    showToast(R.string.alarm_setted_close_success)
                }
            }
        }
    }
}
