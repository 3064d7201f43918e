/*
 * Declares the view and presenter pair for an activation flow. The view receives loading, outcome,
 * error-code, device and result updates. The presenter subclass is bound to that view through
 * BasePresenter2 and must start, activate with a password, and cancel the flow.
 */
package unnamed

import com.mivarex.mira.add.component.activate.ActivateContract
import com.mivarex.ys.pub.ap.ApDeviceInfo

interface ActivateFlowContract {

    /**
     * ViewLayer
     */
    interface ActivateFlowView : BaseView {
        fun navigateNext()

        fun showLoading2()
        fun showSuccess()
        fun showFailure()
        fun showTimeout()

        /**
         * The code is nullable, so an implementation must handle a missing error code.
         */
        fun showErrorCode(code: Int?)

        fun showDeviceInfo(deviceInfo: ApDeviceInfo)
        fun showActivateResult(result: ActivateContract.ActivateResult)

    }

    /**
     * PresenterLayer
     */
    abstract class ActivateFlowPresenter(view: ActivateFlowView) : BasePresenter2<ActivateFlowView>(view) {

        abstract fun startFlow()
        abstract fun activate(password: String)
        abstract fun cancel()

    }
}
