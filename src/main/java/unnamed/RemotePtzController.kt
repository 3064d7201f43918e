/*
 * PTZ controller for remote devices. The speed is kept only on the target's deviceInfo. moveTo,
 * zoomTo and setZoomLevel send commands 11, 12 and 13, which sendPresetCommand maps to preset
 * action strings for IDeviceBiz.setPresetConfig. An Rx subscriber dismisses the optional waiting
 * dialog and reports onPresetSuccess or onPresetFailed. setLightState switches the light through
 * DeviceSettingManager and updates deviceInfo.lightState only after success.
 */
package unnamed

import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IDeviceBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import rx.Observable
import rx.Subscriber
import com.mivarex.mira.R
import java.util.concurrent.Callable

class RemotePtzController(host: PlayerComponentHost) : PtzController(host) {

    /**
     * Created on the first preset command rather than when the controller is built.
     */
    private val deviceBiz by lazy {
        BizFactory.create(IDeviceBiz::class.java)
    }

    override val currentPreset: Int get() {
        return getDisplayTarget()?.deviceInfo?.ptzSpeed ?: 5
    }

    override fun setSpeed(speed: Int) {
        // Not saved elsewhere. If the target or its deviceInfo is null, nothing changes.
        getDisplayTarget()?.deviceInfo?.ptzSpeed = speed
    }

    override fun moveTo(value: Int) {
        sendPresetCommand(11, getDisplayTarget(), value)
    }

    override fun setZoomLevel(value: Int) {
        sendPresetCommand(13, getDisplayTarget(), value)
    }

    override fun zoomTo(value: Int) {
        sendPresetCommand(12, getDisplayTarget(), value)
    }

    private fun sendPresetCommand(command: Int, holder: DeviceChannelHolder?, value: Int) {
        // Returns before any dialog is shown when nothing is displayed.
        holder ?: return
        val showDialog = !silent
        if (showDialog) {
            getOwner().showWaitingDialog()
        }

        // Example: moveTo(3) sends SET_PRESET with value 3. Any other command number falls back to
        // GOTO_PRESET.
        val action = when (command) {
            11 -> "SET_PRESET"
            12 -> "CLE_PRESET"
            13 -> "GOTO_PRESET"
            else -> "GOTO_PRESET"
        }

        // The channel number and device id come from the holder captured when the call was made.
        deviceBiz.setPresetConfig(action, holder.channel.getChannelNo(), holder.device.getDeviceId(), value)
            .compose(Utils.applySchedulers())
            .subscribe(object : Subscriber<Any>() {
                override fun onCompleted() {
                    if (showDialog) {
                        getOwner().dismissWaitingDialog()
                    }
                }

                override fun onError(e: Throwable) {
                    if (showDialog) {
                        getOwner().dismissWaitingDialog()
                    }
                    val ex = e as VideoGoNetSDKException
                    if (!silent) {
                        getOwner().showToast("${context.getString(R.string.video_intercom_operation_failed)} (${ex.errorCode})")
                    }
                    // onPresetFailed is always called; only the dialog and toast depend on
                    // silent.
                    onPresetFailed()
                    Logger2.log("PtzController", "预置点操作失败${ex.errorCode}")
                }

                override fun onNext(result: Any) {
                    // Success is reported with the original command and value for each emitted
                    // item. onCompleted only closes the dialog.
                    onPresetSuccess(command, value)
                    Logger2.log("PtzController", "预置点操作成功")
                }
            })
    }

    override fun setLightState(lightState: Boolean, action: Action<Void>?) {
        val holder = getDisplayTarget()
        // Requires a displayed target. The dialog is shown whatever silent is set to.
        val deviceInfo = holder!!.deviceInfo
        getOwner().showWaitingDialog()
        // The switch call runs inside fromCallable when the Observable is subscribed. Returning
        // true is what lets onNext fire.
        Observable.fromCallable(Callable {
            DeviceSettingManager.getInstance()
            DeviceSettingManager.setSwitchStatus(deviceInfo.getDeviceId(), if (lightState) 1 else 0, 650, 1)
            true
        }).compose(Utils.applySchedulers())
            .subscribe(object : Subscriber<Boolean>() {
                // Left empty because onNext already closes the dialog.
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    getOwner().dismissWaitingDialog()
                    val ex = e as VideoGoNetSDKException
                    getOwner().showToast("${context.getString(R.string.video_intercom_operation_failed)} (${ex.errorCode})")
                }

                override fun onNext(result: Boolean) {
                    getOwner().dismissWaitingDialog()
                    // The state is stored as 1 or 0 only after success. The optional action runs
                    // last.
                    deviceInfo.lightState = if (lightState) 1 else 0
                    action?.execute()
                }
            })
    }
}
