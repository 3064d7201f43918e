/*
 * Opens a door lock for the displayed camera by one of three routes and reports the outcome
 * through the owner's waiting dialog and toasts. unlockDoor picks the route. A vendor equal to
 * "DS-K" hands the device to a common service found through ARouter. A support_isapi value of 1
 * sends an "open" transfer through DeviceRepository. Anything else goes through unlockByNet to
 * CallerRepository. Each asynchronous route has a listener that dismisses the waiting dialog and,
 * on error, offers a retry dialog that sends the request again.
 */
package unnamed

import com.mivarex.mira.R
import android.app.Activity
import android.app.AlertDialog
import android.os.Message
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.arouter.IHcCommonService
import com.videogo.exception.BaseException
import com.videogo.restful.exception.VideoGoNetSDKException

open class UnlockComponent(mediaPlayerController: MediaPlayerController) : ComponentBase(mediaPlayerController) {

    /**
     * Keeps unlockMode and the target so a retry can call unlockDoor again. The retry always
     * passes lockType 1, whatever lockType was first given.
     */
    inner class IsapiUnlockListener(
            private val unlockIndex: Int,
            private val target: DeviceCameraInfo
    ) : AsyncListener<Boolean, VideoGoNetSDKException>() {

        override fun onError(e: VideoGoNetSDKException?) {
            super.onError(e)
            getOwner().dismissWaitingDialog()
            // No dialog is built over a destroyed Activity; a context that is not an Activity
            // skips this check.
            if (context is Activity) {
                if ((context as Activity).isDestroyed) {
                    return
                }
            }
            val builder = AlertDialog.Builder(context)
                    .setMessage(R.string.video_intercom_failed_in_unlock)
                    .setPositiveButton(R.string.hc_public_retry) { _, _ -> unlockDoor(1, unlockIndex, target) }
                    .setNegativeButton(R.string.hc_public_cancel) { dialog, _ -> dialog.dismiss() }
            DialogUtils.show(builder)
        }

        override fun onResult(result: Boolean?, from: From?) {
            getOwner().dismissWaitingDialog()
            // A null or false result counts as a failure, so only true reaches the success toast.
            if (result != true) {
                getOwner().showToast(R.string.video_intercom_failed_in_unlock)
                return
            }
            getOwner().showToast(R.string.video_intercom_unlocked)
        }
    }

    /**
     * Keeps every argument of unlockByNet so the retry button repeats the identical call.
     */
    inner class NetUnlockListener(
            private val lockType: Int,
            private val deviceSerial: String,
            private val channelNo: Int,
            private val unlockMode: Int
    ) : AsyncListener<Void, BaseException>() {

        override fun onError(e: BaseException?) {
            super.onError(e)
            getOwner().dismissWaitingDialog()
            if (context is Activity) {
                if ((context as Activity).isDestroyed) {
                    return
                }
            }
            val builder = AlertDialog.Builder(context)
                    .setMessage(R.string.video_intercom_failed_in_unlock)
                    .setPositiveButton(R.string.hc_public_retry) { _, _ ->
                        unlockByNet(lockType, deviceSerial, channelNo, unlockMode)
                    }
                    .setNegativeButton(R.string.hc_public_cancel) { dialog, _ -> dialog.dismiss() }
            DialogUtils.show(builder)
        }

        /**
         * The call yields Void, so reaching onResult is itself the success signal.
         */
        override fun onResult(result: Void?, from: From?) {
            getOwner().dismissWaitingDialog()
            getOwner().showToast(R.string.video_intercom_unlocked)
        }
    }

    fun unlockDoor(lockType: Int, unlockMode: Int, deviceCameraInfo: DeviceCameraInfo) {
        // This route shows no waiting dialog and casts context to Activity, which throws for any
        // other context.
        if ("DS-K" == deviceCameraInfo.deviceInfo.vendor) {
            val service = ARouter.getInstance().navigation(IHcCommonService::class.java)
            service.openDeviceCommon(context as Activity, deviceCameraInfo.deviceInfo)
            return
        }
        // unlockMode goes only into the listener for a retry; the transfer itself carries the
        // serial, the channel index and "open".
        if (deviceCameraInfo.deviceInfo.getSupportValue("support_isapi") == 1) {
            getOwner().showWaitingDialog()
            DeviceRepository.transferDevice(deviceCameraInfo.device.serialNumber, deviceCameraInfo.channel.channelIndex, "open")
                    .asyncGet(IsapiUnlockListener(unlockMode, deviceCameraInfo))
            return
        }
        val deviceSerial = deviceCameraInfo.device.serialNumber
        unlockByNet(lockType, deviceSerial, deviceCameraInfo.channel.channelIndex, unlockMode)
    }

    fun unlockByNet(lockType: Int, deviceSerial: String, channelNo: Int, unlockMode: Int) {
        // The waiting dialog is shown before the request so that either listener callback can
        // dismiss it.
        getOwner().showWaitingDialog()
        CallerRepository.unlock(lockType, deviceSerial, channelNo, unlockMode)
                .asyncGet(NetUnlockListener(lockType, deviceSerial, channelNo, unlockMode))
    }

    /**
     * Declines every message routed through the base class.
     */
    final override fun handleMessage(what: Int, msg: Message): Boolean {
        return false
    }
}
