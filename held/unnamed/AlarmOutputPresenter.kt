package unnamed

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.netsdk.HCNetSDK
import com.hikvision.netsdk.NET_DVR_ALARMOUTCFG_V30
import com.hikvision.netsdk.NET_DVR_ALARMOUTSTATUS_V30
import com.elvoro.iVMS.app.CustomApplication
import com.elvoro.iVMS.base.ByteArrayUtil
import com.elvoro.iVMS.base.NetStatusUtil
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.exception.HCNetSDKException
import com.videogo.pre.model.device.DeviceAlarmOutputInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils

import java.util.ArrayList

/**
 * Opens the alarm output screen for the current device channel, gathering the list of outputs
 * either straight from the device over the NetSDK or through the remote device repository, and
 * showing a waiting dialog while either load runs.
 */
class AlarmOutputPresenter(playerComponentHost: PlayerComponentHost?) : BasePresenter3(playerComponentHost) {
    /**
     * Runs one NetSDK load: onPreExecute shows the waiting dialog, doInBackground fills the output
     * list off the main thread, and onPostExecute dismisses the dialog and then either navigates
     * to the alarm output screen or shows a toast.
     */
    inner class LoadAlarmOutputsTask(context: Context, deviceInfo: DeviceInfoEx, cameraInfo: CameraInfoEx) : AsyncTask<Any?, Void?, Boolean>() {
        private val deviceInfo: DeviceInfoEx
        private val cameraInfo: CameraInfoEx
        private val context: Context
        /**
         * Written only by loadAlarmOutputs in the background and read afterwards in onPostExecute.
         */
        private var deviceAlarmOutputInfos = ArrayList<DeviceAlarmOutputInfo>()
        /**
         * Set only when an HCNetSDKException is caught; the network, login and status failure
         * paths leave it at 0.
         */
        private var errorCode = 0
        override fun doInBackground(vararg params: Any?): Boolean {
            return loadAlarmOutputs()
        }

        override fun onPostExecute(rlt: Boolean) {
            getView().dismissWaitingDialog()
            if (rlt) {
                // A device reporting zero output ports yields an empty list, so the user gets a
                // toast instead of the screen.
                if (deviceInfo.netSdkDeviceInfo.byAlarmOutPortNum > 0) {
                    val build: Postcard = ARouter.getInstance().build("/common/alarmoutput")
                    build.withParcelableArrayList("OutputAlarmConfigs", deviceAlarmOutputInfos)
                    // The serial and channel come from the presenter's current pair rather than
                    // from the task's own deviceInfo and cameraInfo fields.
                    build.withString("com.videogo.EXTRA_DEVICE_ID", getDeviceChannelPair()!!.deviceInfo.getDeviceSerial())
                    build.withInt("com.videogo.EXTRA_CHANNEL_NO", getDeviceChannelPair()!!.cameraInfo.getChannelNo())
                    build.withInt("com.videogo.EXTRA_DEVICE_TYPE", 1)
                    // Orientation 2 is landscape, which uses the push-left slide; any other
                    // orientation uses the popup animation.
                    if (getContext().getResources().getConfiguration().orientation == 2) {
                        build.withTransition(PlayerRes.AnimResourceIds.push_left_in, PlayerRes.AnimResourceIds.push_left_out)
                    } else {
                        build.withTransition(PlayerRes.AnimResourceIds.popup_show, PlayerRes.AnimResourceIds.popup_dismiss)
                    }
                    build.navigation(getContext())
                } else {
                    Utils.showToast(context, context.getResources().getString(CommonRes.StringResourceIds.kZeroAlarmOutput))
                }
            } else {
                // Builds "<device name>: [<message>]", for example "Lobby NVR: [<message>]".
                val buffer = StringBuffer()
                val errorStr = AppErrorManager.getInstance().getErrorMessage(errorCode)
                buffer.append(deviceInfo.getName()).append(":").append(" [").append(errorStr).append("]")
                Utils.showToast(context, buffer.toString())
            }
        }

        override fun onPreExecute() {
            getView().showWaitingDialog()
        }

        private fun loadAlarmOutputs(): Boolean {
            // With no network the last error is recorded and the task fails before any login is
            // tried.
            if (!NetStatusUtil.isNetworkAvailable()) {
                val errorManager: AppErrorManager = AppErrorManager.getInstance()
                errorManager.setLastError(5600)
                return false
            }
            try {
                // A failed login returns false, but the finally block still clears the
                // login-in-progress flag.
                if (deviceInfo.loginNetSdk() == -1) {
                    return false
                }
                val oAlarmOutStatus: NET_DVR_ALARMOUTSTATUS_V30 = NET_DVR_ALARMOUTSTATUS_V30()
                // Port states are read in one call; on failure the SDK's last error is copied into
                // AppErrorManager.
                if (!HCNetSDK.getInstance().NET_DVR_GetAlarmOut_V30(deviceInfo.netSdkUserId, oAlarmOutStatus)) {
                    val iErr = HCNetSDK.getInstance().NET_DVR_GetLastError()
                    val errorManager: AppErrorManager = AppErrorManager.getInstance()
                    errorManager.setLastError(iErr)
                    return false
                }
                // Builds one entry per port with a default name made of the string resource, a
                // space and the index. For example, 3 ports give entries 0, 1 and 2, each marked
                // enabled and active when its Output byte is above zero.
                val iAlarmOutNum: Int = deviceInfo.netSdkDeviceInfo.byAlarmOutPortNum.toInt()
                for (index in 0 until iAlarmOutNum) {
                    val name: String = (CustomApplication.getInstance().getResources().getString(CommonRes.StringResourceIds.kAlarmOutput)
                            + " " + index)
                    val outputInfo: DeviceAlarmOutputInfo = DeviceAlarmOutputInfo(index, true, oAlarmOutStatus.Output[index] > 0, name)
                    deviceAlarmOutputInfos.add(outputInfo)
                }
                // This second pass asks the device for each port's configuration and swaps in its
                // stored name. A port whose config call fails keeps its default name without any
                // error.
                for (info in deviceAlarmOutputInfos) {
                    val strAlarmOutCfg: NET_DVR_ALARMOUTCFG_V30 = NET_DVR_ALARMOUTCFG_V30()
                    if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(deviceInfo.netSdkUserId, 1026, info.getAlarmNumber(), strAlarmOutCfg)) {
                        info.setName(ByteArrayUtil.byteArrayToString(strAlarmOutCfg.sAlarmOutName))
                    }
                }
                return true
            } catch (e: HCNetSDKException) {
                e.printStackTrace()
                // This code is the one onPostExecute turns into the toast text.
                errorCode = e.getErrorCode()
                return false
            } finally {
                // Runs on every exit, including the early returns inside the try.
                deviceInfo.setLoginInProgress(false)
            }
        }

        init {
            this.context = context
            this.deviceInfo = deviceInfo
            this.cameraInfo = cameraInfo
        }
    }

    /**
     * Does nothing when no device channel pair is selected.
     */
    override fun openAlarmOutput() {
        if (getDeviceChannelPair() == null) {
            return
        }
        // Devices reachable locally are queried directly through the NetSDK
        if (!TextUtils.isEmpty(getDeviceChannelPair()!!.deviceInfo.getLocalAddress())
                && !TextUtils.isEmpty(getDeviceChannelPair()!!.deviceInfo.getLocalUserName())
                && getDeviceChannelPair()!!.deviceInfo.isLocalLoginEnabled()) {
            // The local NetSDK path is taken only when the address and user name are both
            // non-empty and local login is enabled; otherwise the repository path below is used.
            LoadAlarmOutputsTask(getContext(), getDeviceChannelPair()!!.deviceInfo, getDeviceChannelPair()!!.cameraInfo).execute()
        } else {
            getView().showWaitingDialog()
            // The repository is queried by serial together with the device's remote query
            // parameters.
            val deviceRepository = DeviceRepository2.getDeviceInfo(getDeviceChannelPair()!!.deviceInfo.getDeviceSerial(), getDeviceChannelPair()!!.deviceInfo.getRemoteQueryParam())
            deviceRepository.asyncRemote(object : AsyncListener<ArrayList<DeviceAlarmOutputInfo>, Exception>() {
                override fun onError(e: Exception?) {
                    getView().dismissWaitingDialog()
                    // A VideoGoNetSDKException shows the generic failure text with its code in
                    // parentheses, an HCNetSDKException shows AppErrorManager's message for its
                    // code, and any other exception shows only the generic text.
                    if (e is VideoGoNetSDKException) {
                        getView().showToast((getContext().getString(PlayerRes.StringResourceIds.hc_public_operational_fail) + " (" + e.getErrorCode()) + ")")
                    } else if (e is HCNetSDKException) {
                        getView().showToast(AppErrorManager.getInstance().getErrorMessage(e.getErrorCode()))
                    } else {
                        getView().showToast(PlayerRes.StringResourceIds.hc_public_operational_fail)
                    }
                }

                override fun onResult(result: ArrayList<DeviceAlarmOutputInfo>?, from: From?) {
                    getView().dismissWaitingDialog()
                    // This matches the local path: a non-empty list opens the same route with the
                    // same extras and transitions, and an empty one shows the zero-outputs toast.
                    if (result!!.size > 0) {
                        val build: Postcard = ARouter.getInstance().build("/common/alarmoutput")
                        build.withParcelableArrayList("OutputAlarmConfigs", result)
                        build.withString("com.videogo.EXTRA_DEVICE_ID", getDeviceChannelPair()!!.deviceInfo.getDeviceSerial())
                        build.withInt("com.videogo.EXTRA_CHANNEL_NO", getDeviceChannelPair()!!.cameraInfo.getChannelNo())
                        build.withInt("com.videogo.EXTRA_DEVICE_TYPE", 1)
                        if (getContext().getResources().getConfiguration().orientation == 2) {
                            build.withTransition(PlayerRes.AnimResourceIds.push_left_in, PlayerRes.AnimResourceIds.push_left_out)
                        } else {
                            build.withTransition(PlayerRes.AnimResourceIds.popup_show, PlayerRes.AnimResourceIds.popup_dismiss)
                        }
                        build.navigation(getContext())
                    } else {
                        getView().showToast(PlayerRes.StringResourceIds.kZeroAlarmOutput)
                    }
                }
            })
        }
    }
}
