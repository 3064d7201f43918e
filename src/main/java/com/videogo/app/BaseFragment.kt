/*
 * Gives support fragments the same BaseContract.View behaviour as the activity base, using a
 * ViewDelegate that is tied to the host activity and the fragment's lifecycle. It adds helpers
 * that remove the fragment from whichever manager holds it and that set activity transition
 * animations. The delegate exists from onCreate on, and presenters are unregistered in onDestroy.
 */
package com.videogo.app

import android.os.Bundle
import android.support.annotation.StringRes
import com.videogo.main.RootFragment
import com.ys.ysplayer.R
import unnamed.ViewDelegate

open class BaseFragment : RootFragment(), BaseContract.View {

    private var baseView: ViewDelegate? = null

    override fun registerPresenter(presenter: BaseContract.Presenter) {
        // Throws until onCreate has run, so presenters must be built no earlier than that.
        if (baseView == null) throw IllegalStateException()
        baseView!!.registerPresenter(presenter)
    }

    @Suppress("unused")
    val isPad: Boolean
        get() = baseView!!.isDebug

    override fun onCreate(savedInstanceState: Bundle?) {
        // Needs an attached activity; activity!! throws otherwise. It is set before super.onCreate
        // so the delegate exists while that call runs.
        baseView = ViewDelegate(activity!!, lifecycle)
        super.onCreate(savedInstanceState)
    }

    override fun showWaitingDialog() {
        if (baseView != null) {
            baseView!!.showWaitingDialog(null)
        }
    }

    override fun showWaitingDialog(text: String) {
        if (baseView != null) {
            baseView!!.showWaitingDialog(text)
        }
    }

    override fun dismissWaitingDialog() {
        if (baseView != null) {
            baseView!!.dismissWaitingDialog()
        }
    }

    override fun showToast(content: String) {
        if (baseView != null) {
            baseView!!.showToast(content)
        }
    }

    override fun showToast(@StringRes resId: Int) {
        if (baseView != null) {
            baseView!!.showToast(resId)
        }
    }

    open fun removeFragment() {
        // A nested fragment is removed through its parent's childFragmentManager; any other
        // fragment goes through the activity's supportFragmentManager. commitAllowingStateLoss
        // lets the removal happen even after state is saved, but then the removal may be lost if
        // the state is restored.
        if (parentFragment != null)
            parentFragment?.childFragmentManager
                    ?.beginTransaction()
                    ?.remove(this)
                    ?.commitAllowingStateLoss()
        else
            activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.remove(this)
                    ?.commitAllowingStateLoss()
    }

    /**
     * overridePendingTransition only affects the activity transition just started or finished, so
     * call this right after startActivity or finish.
     */
    fun overrideTransition() {
        activity?.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (baseView != null)
            baseView!!.unregisterPresenters()
    }
}
