/*
 * Implements BaseContract.Host for one screen. It keeps that screen's presenters, registers them
 * with the given lifecycle, and shows one loading dialog and toasts on the screen's context.
 */
package unnamed

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.content.Context
import com.videogo.app.BaseContract
import com.videogo.constant.Constant
import com.videogo.util.Utils

class ViewDelegate : BaseContract.Host {
    private val context: Context
    private val presenters: ArrayList<BaseContract.Presenter>
    private var dialog: LoadingDialog? = null
    private val lifecycle: Lifecycle?

    constructor(context: Context, lifecycle: Lifecycle?) {
        this.context = context
        this.lifecycle = lifecycle
        presenters = ArrayList<BaseContract.Presenter>()
    }

    /**
     * When a lifecycle is given, each presenter must also be a LifecycleObserver, or the cast
     * throws ClassCastException.
     */
    override fun registerPresenter(presenter: BaseContract.Presenter) {
        presenters.add(presenter)
        if (lifecycle != null) {
            lifecycle!!.addObserver(presenter as LifecycleObserver)
        }
    }

    /**
     * Only the lifecycle observers are removed; the presenters themselves stay in the list.
     */
    fun unregisterPresenters() {
        for (presenter in presenters) {
            if (lifecycle != null) {
                lifecycle!!.removeObserver(presenter as LifecycleObserver)
            }
        }
    }


    override fun showWaitingDialog() {
        showWaitingDialog(null)
    }

    override fun showWaitingDialog(message: String?) {
        // Any open dialog is dismissed first, so at most one dialog is tracked at a time.
        dismissWaitingDialog()
        dialog = LoadingDialog(context)
        dialog?.let {
            it.setCancelable(false)
            it.setMessage(message)
            it.show()
        }
    }

    override fun dismissWaitingDialog() {
        // The dialog is dismissed only when the context is an Activity that is not finishing. The
        // reference is cleared in every case.
        if (dialog != null && context is Activity && !(context as Activity).isFinishing()) {
            dialog!!.dismiss()
        }
        dialog = null
    }

    override fun showToast(message: String) {
        Utils.showToast(context, message)
    }

    override fun showToast(resId: Int) {
        Utils.showToast(context, resId)
    }

    @JvmField
    val isDebug: Boolean = Constant.c
}
