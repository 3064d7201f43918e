/*
 * Runs the two network steps of account cancellation for the view: an eligibility check, then a
 * request for a cancellation verification code. Each step shows the waiting dialog, runs the
 * account-service call on the IO scheduler and delivers on the main thread. It then dismisses the
 * dialog and either advances the view or hands it an error code. The presenter keeps no state
 * between the steps; their order comes from the activity, which only offers the code request from
 * the confirm dialog shown after a successful check.
 */
package com.mivarex.mira.accountmgt.cancellation

import com.mivarex.mira.accountmgt.cancellation.CancellationContract.CancellationView
import com.mivarex.mira.accountmgt.cancellation.CancellationContract.Presenter
import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IAccountBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import rx.Subscriber
import com.videogo.pre.http.bean.user.CancellationCheckRespV3
import com.videogo.pre.http.bean.user.VerifyCodeRespV3

class CancellationPresenter(private val view: CancellationView): BasePresenter(view), Presenter {
    /**
     * Obtained from the factory when the presenter is constructed and reused for both requests.
     */
    val accountBiz =
            BizFactory.create<IAccountBiz>(
                    IAccountBiz::class.java
            )

    fun checkCanCancellation() {
        view.showWaitingDialog()
        subscribe(accountBiz.checkCanCancellation().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                object : Subscriber<CancellationCheckRespV3>() {
                    override fun onError(e: Throwable?) {
                        view.dismissWaitingDialog()
                        // Only SDK exceptions carry an error code; anything else is reported as
                        // 99996 so the view still gets a code to map.
                        if (e is VideoGoNetSDKException) {
                            view.showCancelError(e.errorCode)
                            return
                        }
                        // Failures without an SDK error code
                        view.showCancelError(99996)
                    }

                    // The response body is not read; arriving here at all counts as a passing
                    // check.
                    override fun onNext(t: CancellationCheckRespV3?) {
                        view.dismissWaitingDialog()
                        view.showConfirmDialog()
                    }

                    override fun onCompleted() {
                    }
                })
    }

    fun sendVerificationCode() {
        view.showWaitingDialog()
        subscribe(accountBiz.getCancellationVerCode().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                object : Subscriber<VerifyCodeRespV3>() {
                    override fun onError(e: Throwable?) {
                        view.dismissWaitingDialog()
                        if (e is VideoGoNetSDKException) {
                            view.showVerifyError(e.errorCode)
                            return
                        }
                        // Failures without an SDK error code
                        view.showVerifyError(99996)
                    }

                    override fun onNext(t: VerifyCodeRespV3?) {
                        view.dismissWaitingDialog()
                        view.navigateToVerification()
                    }

                    override fun onCompleted() {
                    }
                })
    }
}
