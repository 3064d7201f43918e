/*
 * Delivers SetServerTask's success flag and SADP error code to the view. It calls showLoading on
 * any value or error, and a null result only triggers showLoading.
 */
package unnamed

import com.mivarex.mira.add.component.activate.ActivateContract
import rx.Subscriber

class SetServerSubscriber(private val presenter: ActivatePresenter) : Subscriber<ActivateContract.SetServerResult>() {
    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        presenter.view?.showLoading()
    }

    override fun onNext(result: ActivateContract.SetServerResult?) {
        presenter.view?.showLoading()
        result?.apply {
            presenter.view?.onServerSet(result.success, result.resultCode)
        }
    }
}
