/*
 * Handles the view's failure and verification-code callbacks by wrapping a background Callable in
 * an Observable and passing it to subscribeWithSchedulers. A failed activation is retried through
 * ActivateRetryTask. A verification code starts SetVerificationCodeTask, whose
 * SetPasswordSubscriber may go on to start SetServerTask. These steps share the presenter's
 * deviceInfo and its checked flag.
 */
package unnamed

import com.mivarex.mira.add.component.activate.ActivateContract
import com.mivarex.ys.pub.ap.ApDeviceInfo
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Drives device activation and the verification-code and platform-server steps that follow it,
 * each run as a Callable on a new thread with results delivered through AndroidSchedulers.mainThread().
 */
class ActivatePresenter(val deviceInfo: ApDeviceInfo, view: ActivateContract.ActivateView) : ActivateContract.ActivatePresenter(view) {

    override fun onFailed(password: String) {
        // The view is told the first attempt is done before the retry task is even subscribed.
        view?.onDone()
        val observable = Observable.fromCallable(ActivateRetryTask(this, password))
        val subscriber = object : Subscriber<ActivateContract.ActivateResult>() {
            override fun onCompleted() {
                view?.showLoading()
            }

            override fun onError(e: Throwable) {
            }

            // For fromCallable, onNext fires before onCompleted, so the view gets the result
            // before showLoading runs. A null result is not passed on.
            override fun onNext(result: ActivateContract.ActivateResult?) {
                result?.apply {
                    view?.onActivateResult(result, password)
                }

            }
        }
        subscribeWithSchedulers(observable, subscriber, Schedulers.newThread(), AndroidSchedulers.mainThread())
    }

    override fun onResult(verificationCode: String, password: String) {

        val setVerificationCodeTask = SetVerificationCodeTask(this as ActivatePresenter, password, verificationCode)
        val observable = Observable.fromCallable(setVerificationCodeTask)
        // hideLoading runs before the chain starts. SetPasswordSubscriber calls showLoading when
        // the task delivers a value or an error.
        view?.hideLoading()
        val setPasswordSubscriber = SetPasswordSubscriber(this as ActivatePresenter,password)
        subscribeWithSchedulers(observable, setPasswordSubscriber, Schedulers.newThread(), AndroidSchedulers.mainThread())
    }


}
