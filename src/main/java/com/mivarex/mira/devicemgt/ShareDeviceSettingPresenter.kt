/*
 * Loads a shared device's setting from DeviceRepository's device line count and gives it to the
 * view as an integer. showLoading comes first, and showLoadError follows either a failure or a
 * null result. The view field is public, so SetNotDisturbListener and SensitivityResultListener
 * can close dialogs and show values or toasts after their own requests.
 */
package com.mivarex.mira.devicemgt

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.mivarex.mira.R
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import unnamed.DeviceRepository

class ShareDeviceSettingPresenter(val view: ShareDeviceSettingContract.ShareDeviceSettingView) :
    BasePresenter(view), ShareDeviceSettingContract.Presenter {

    /**
     * A result of 0 is shown as a normal value; only a null result or an error leads to
     * showLoadError.
     */
    fun loadSensitivity(deviceId: String) {
        view.showLoading()
        DeviceRepository.getDeviceLineCount(deviceId).asyncGet(object : AsyncListener<Int?, BaseException>() {
            // The base listener's onError runs before the screen switches to its error state.
            override fun onError(error: BaseException?) {
                val exception = error as BaseException?
                super.onError(exception)
                exception!!.errorCode
                view.showLoadError()
            }

            override fun onResult(result: Int?, from: From?) {
                if (result != null) {
                    view.showSensitivity(result)
                } else {
                    view.showLoadError()
                }
            }
        })
    }

    /**
     * Answer to switching the device's "do not disturb" (DeviceRepository.setNotDisturb): the
     * screen shows the value asked for once the server took it, else the operation failed.
     */
    class SetNotDisturbListener(private val presenter: ShareDeviceSettingPresenter, private val enable: Int) :
        AsyncListener<Void?, BaseException>() {
        override fun onResult(result: Void?, from: From?) {
            presenter.view.dismissWaitingDialog()
            presenter.view.showSensitivity(enable)
        }

        override fun onError(error: BaseException?) {
            presenter.view.dismissWaitingDialog()
            presenter.view.showToast(R.string.hc_public_operational_fail)
        }
    }
}
