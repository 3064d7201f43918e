/*
 * Runs the transfer screen's three server calls and turns their results into View2 callbacks.
 * checkDeviceTransable feeds TransableObserver, and checkUserInfoById feeds UserInfoObserver.
 * transferDevice first maps its response through TransferCleanupFunc, which removes the device's
 * local data, before TransferObserver sees it. Errors raise a callback only when they are
 * VideoGoNetSDKException. Responses whose code is not the success value raise no callback at all.
 */
package com.mivarex.mira.devicemgt.transfer

import com.mivarex.mira.R
import com.mivarex.mira.main.CustomApplication
import com.videogo.app.BasePresenter
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IUserInfoBiz
import com.videogo.pre.http.bean.device.option.DeviceTransableResp
import com.videogo.pre.http.bean.device.option.DeviceTransferResp
import com.videogo.pre.http.bean.user.UserInfoByTempResp
import com.videogo.restful.exception.VideoGoNetSDKException
import org.greenrobot.eventbus.EventBus
import unnamed.CameraManager
import unnamed.CameraStatusEvent
import unnamed.CaptureManager
import unnamed.DeviceManager
import unnamed.DeviceRepository
import rx.Observable
import rx.Subscriber
import rx.functions.Func1

class TransferExcutePresenter(private val view: TransferExcuteContract.View2) : BasePresenter(view),
    TransferExcuteContract.Presenter {

    /**
     * Unlike the other two calls, this one shows no waiting dialog.
     */
    fun checkDeviceTransable(deviceId: String, account: String) {
        val transable = DeviceRepository.checkDeviceTransable(deviceId, account)
        transable.rxGet().let {
            // The cast lets every call share the Subscriber<Any?> observer types, which cast the
            // item back to the expected response.
            subscribeAsync(it as Observable<Any?>, TransableObserver(this))
        }
    }

    fun checkUserInfoById(userId: String) {
        val userInfoBiz = BizFactory.create(IUserInfoBiz::class.java)
        // If no biz or no observable is returned, nothing is shown and no request runs.
        userInfoBiz?.getUserInfoById(userId)?.let {
            view.showWaitingDialog()
            subscribeAsync(it as Observable<Any?>, UserInfoObserver(this))
        }
    }

    //根据扫码结果查询用户信息
    class UserInfoObserver(private val presenter: TransferExcutePresenter) : Subscriber<Any?>() {

        override fun onCompleted() {
        }

        /**
         * The waiting dialog is dismissed first. Only resultCode 0 fills the username into the
         * view.
         */
        override fun onNext(t: Any?) {
            val entity = t as UserInfoByTempResp?
            presenter.view.dismissWaitingDialog()
            entity?.let {
                when (it.resultCode) {
                    0 -> {
                        presenter.view.showError(it.username)
                    }
                }
            }
        }

        /**
         * Other throwables only dismiss the dialog. Unlisted SDK codes are formatted into
         * transfer_failed, so 123456 appears in the message.
         */
        override fun onError(arg0: Throwable?) {
            presenter.view.dismissWaitingDialog()
            if (arg0 is VideoGoNetSDKException) {
                val error = arg0 as VideoGoNetSDKException
                when (error.errorCode) {
                    99991 -> presenter.view.showToast(R.string.network_anomaly)
                    99999 -> presenter.view.showToast(R.string.server_exception)
                    /**
                     * @const 无效二维码
                     */
                    107009 -> {
                        presenter.view.showToast(R.string.invalide_qr_code)
                    }
                    /**
                     * @const 不支持跨区域转让
                     */
                    120004 -> {
                        presenter.view.showToast(R.string.not_support_transfer_to_diff_area)
                    }
                    else -> {
                        val string = CustomApplication.getInstance().getString(R.string.transfer_failed)
                        presenter.view.showToast(String.format(string, arg0.errorCode))
                    }
                }
            }
        }
    }

    fun transferDevice(deviceId: String, checkCode: String, accountId: String) {
        val transferTo = DeviceRepository.transferDevice(deviceId, checkCode, accountId)
        val transferCheck = transferTo.rxGet()
        // map runs the cleanup on the response before TransferObserver, so local data is already
        // deleted when showLoading fires.
        val last = (transferCheck as Observable<Any?>).map(TransferCleanupFunc(deviceId))
        view.showWaitingDialog()
        subscribeAsync(last, TransferObserver(this))
    }

    /**
     * This observer neither shows nor dismisses the waiting dialog. Only meta code 200 reaches the
     * view.
     */
    class TransableObserver(private val presenter: TransferExcutePresenter) : Subscriber<Any?>(){
        override fun onCompleted() {
        }
        override fun onNext(t: Any?) {
            (t as DeviceTransableResp?)?.let {
                it.meta?.let { meta ->
                    when (meta.code) {
                        200 -> {
                            presenter.view.hideLoading()
                        }
                    }
                }
            }
        }

        override fun onError(arg0: Throwable?) {
            if (arg0 is VideoGoNetSDKException) {
                val error = arg0 as VideoGoNetSDKException
                TransferExcutePresenter.handleErrorCode(presenter, error.errorCode)
            }
        }
    }


    class TransferObserver(private val presenter: TransferExcutePresenter) : Subscriber<Any?>() {

        override fun onCompleted() {
        }

        /**
         * The waiting dialog is dismissed for every response, but only meta code 200 calls
         * showLoading.
         */
        override fun onNext(t: Any?) {
            val entity = t as DeviceTransferResp?
            presenter.view.dismissWaitingDialog()
            entity?.let {
                it.meta?.let { meta ->
                    when (meta.code) {
                        200 -> {
                            presenter.view.showLoading()
                        }
                    }
                }
            }
        }

        override fun onError(arg0: Throwable?) {
            presenter.view.dismissWaitingDialog()
            if (arg0 is VideoGoNetSDKException) {
                val error = arg0 as VideoGoNetSDKException
                handleErrorCode(presenter, error.errorCode)
            }
        }
    }

    /**
     * deviceId is used as the device serial for the lookup, file, cache and database removals.
     */
    class TransferCleanupFunc(val deviceId: String) : Func1<Any?, Any?> {

        override fun call(resp: Any?): Any? {
            // A null response or a non-200 code passes through unchanged. On 200 the device is
            // fetched before deletion so its channels can go into the refresh event, and the
            // response is returned as-is.
            val info = resp as DeviceTransferResp?
            if (info?.meta?.code != 200) return info
            //获取设备信息
            val deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId)
            //删除文件
            CaptureManager.deleteCaptureFiles(deviceId)

            // 删除相关缓存
            CameraManager.getInstance().clearCache(deviceId)
            //删除设备和通道信息
            DeviceManager.getInstance().deleteDevice(deviceId)
            //刷新主界面
            EventBus.getDefault().post(RefreshChannelListViewEvent(deviceInfo?.getChannels()))
            // Posts a status event carrying the serial after the channel refresh.
            EventBus.getDefault().post(CameraStatusEvent(deviceId))
            return info
        }
    }

    companion object {
        /**
         * 处理转让设备的错误码
         **/
        fun handleErrorCode(presenter: TransferExcutePresenter, errorCode: Int) {
            // 105002 reopens the verification prompt through onTransferSuccess rather than showing
            // a toast. Unlisted codes above 100000 show transfer_failed with the code, for example
            // 120004. Codes at or below 100000, such as 99999, show server_exception.
            when (errorCode) {
                99991 -> presenter.view.showToast(R.string.network_anomaly)
                102061 -> presenter.view.showToast(R.string.user_not_exist_transfer_failed)
                105002 -> presenter.view.onTransferSuccess()
                else -> {
                    if (errorCode > 100000) {
                        val string = CustomApplication.getInstance().getString(R.string.transfer_failed)
                        presenter.view.showToast(String.format(string, errorCode))
                    } else {
                        presenter.view.showToast(R.string.server_exception)
                    }
                }
            }
        }
    }
}
