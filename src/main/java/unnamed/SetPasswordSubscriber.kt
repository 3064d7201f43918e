/*
 * Receives the error code from SetVerificationCodeTask. When the presenter's checked flag is set,
 * it starts SetServerTask on a new thread, with SetServerSubscriber observing on the main thread.
 * Otherwise it reports the code to the view as progress.
 */
package unnamed

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SetPasswordSubscriber(private val presenter: ActivatePresenter,private val password: String) : Subscriber<Int>() {
    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        presenter.view?.showLoading()
    }

    override fun onNext(integer: Int?) {
        presenter.view?.showLoading()
        if (presenter.checked) {
            LogHelper2.logInfo("制造设备激活设置密码不开启hc", "成功")
            val setServerObservable = Observable.fromCallable(SetServerTask(presenter, password))
            // hideLoading precedes the server step, whose subscriber calls showLoading when it
            // finishes.
            presenter.view?.hideLoading()
            val setServerSubscriber = SetServerSubscriber(presenter)
            presenter.subscribeWithSchedulers(setServerObservable, setServerSubscriber, Schedulers.newThread(), AndroidSchedulers.mainThread())
        } else {
            LogHelper2.logInfo("制造设备激活设置密码不开启hc", "失败")
            // A null value is reported as progress 0.
            presenter.view?.onProgress(integer ?: 0)
        }
    }


}
