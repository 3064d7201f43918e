/*
 * Drives the device-transfer verify-code flow for the view. sendVerifyCode requests a code and,
 * when a response arrives, shows the masked contact and starts a 60-second countdown whose ticks
 * and finish update the resend link. VerifyCodeObserver handles the result of a submitted code,
 * stopping the shared timer and moving the view to the success state when the meta code is 200.
 */
package com.mivarex.mira.devicemgt.transfer

import com.mivarex.mira.R
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.user.VerifyCodeRespV3
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.CaptchaRequest
import unnamed.FinishListener
import rx.Subscriber
import unnamed.TickListener
import unnamed.TimeMeter

class DevTransferVerifyCodePresenter(val view: DevTransferVerifyCodeContract.VerifyCodeView): BasePresenter(view), DevTransferVerifyCodeContract.Presenter {
    /**
     * Set by startTimer whenever a code request returns a response, and stopped both when
     * verification succeeds and in onDestroy.
     */
    private var timer: TimeMeter? = null

    fun sendVerifyCode(initial: Boolean) {
        if (!initial) {
            view.showWaitingDialog()
        }

        val request = CaptchaRequest.requestCode("TRANSFER_DEVICE")
        val observable = request.rxGet()
        val subscriber = object: Subscriber<Any?>() {
            override fun onNext(response: Any?) {
                val result = response as VerifyCodeRespV3?
                view.dismissWaitingDialog()
                result?.run {
                    // Only a 200 meta code reveals the input layout on the first request and shows
                    // the contact.
                    if (meta.code == 200) {
                        if (initial) {
                            view.showLoadingState(DevTransferVerifyCodeContract.VerifyCodeView.STATE_INPUT_CODE)
                        }
                        val contact = result.contact.fuzzyContact
                        view.showContact(contact)
                    }

                    startTimer(this@DevTransferVerifyCodePresenter)
                }
            }

            override fun onCompleted() { }

            override fun onError(e: Throwable?) {
                view.dismissWaitingDialog()
                // Passing initial means that a failed first automatic request closes the page,
                // while a failed resend leaves it open.
                view.finishPage(initial)
                (e as? VideoGoNetSDKException)?.run {
                    // One specific error code gets its own toast; every other code of this
                    // exception type gets the generic request-failed toast.
                    when (errorCode) {
                        101041 -> view.showToast(R.string.check_code_limit)
                        else -> view.showToast(R.string.add_device_request_failed)
                    }
                }
            }
        }

        subscribeAsync(observable as rx.Observable<Any?>, subscriber)
    }

    companion object {
        private fun startTimer(presenter: DevTransferVerifyCodePresenter) {
            presenter.timer = TimeMeter(CountdownListener(presenter), CountdownFinishListener(presenter))
            // Counts down from 60; each tick passes the remaining seconds to showCountdown, and
            // onFinish passes 0 so that resending is enabled again.
            presenter.timer?.seconds = 60
            presenter.timer?.start()
        }

        private class CountdownListener(private val presenter: DevTransferVerifyCodePresenter): TickListener {
            override fun onTick(seconds: Long) {
                presenter.view.showCountdown(seconds)
            }
        }

        private class CountdownFinishListener(private val presenter: DevTransferVerifyCodePresenter): FinishListener {
            override fun onFinish() {
                presenter.view.showCountdown(0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        timer?.stop()
    }

    class VerifyCodeObserver(private val presenter: DevTransferVerifyCodePresenter): Subscriber<Any?>() {
        override fun onNext(response: Any?) {
            val result = response as BaseRespV3?
            presenter.view.dismissWaitingDialog()
            result?.run {
                // Stopping the timer before the switch keeps its ticks from updating the countdown
                // view after the screen has moved on.
                if (result.meta.code == 200) {
                    presenter.timer?.stop()
                    presenter.view.showLoadingState(DevTransferVerifyCodeContract.VerifyCodeView.STATE_CODE_INPUT_SUCCESS)
                }
            }
        }

        override fun onCompleted() { }

        override fun onError(e: Throwable?) {
            presenter.view.dismissWaitingDialog()
            (e as? VideoGoNetSDKException)?.run {
                // Known error codes map to specific toasts; any other code of this exception type
                // shows the server-exception toast.
                when (errorCode) {
                    101011 -> presenter.view.showToast(R.string.error_security_code)
                    101012 -> presenter.view.showToast(R.string.security_code_over_due)
                    99991 -> presenter.view.showToast(R.string.network_anomaly)
                    else -> presenter.view.showToast(R.string.server_exception)
                }
            }
        }

    }
}
