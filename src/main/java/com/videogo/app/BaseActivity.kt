/*
 * Makes an activity a BaseContract.View by passing presenter registration, waiting dialogs and
 * toasts to a ViewDelegate built from the activity and its lifecycle. The delegate is created in
 * onCreate and asked to unregister presenters in onDestroy, so presenters can register only after
 * onCreate has begun.
 */
package com.videogo.app

import android.os.Bundle
import android.support.annotation.StringRes
import com.videogo.main.RootActivity
import unnamed.ViewDelegate

open class BaseActivity : RootActivity(), BaseContract.View {

    private var mBaseView: ViewDelegate? = null

    /**
     * Throws IllegalStateException until onCreate has created the delegate, so a presenter, whose
     * constructor calls this, must be built after that point.
     */
    override fun registerPresenter(presenter: BaseContract.Presenter) {
        if (mBaseView == null) throw IllegalStateException()
        mBaseView!!.registerPresenter(presenter)
    }

    @Suppress("unused")
    open val isPad: Boolean
        get() = mBaseView!!.isDebug

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the delegate already exists while the superclass's
        // onCreate runs.
        mBaseView = ViewDelegate(this, lifecycle)
        super.onCreate(savedInstanceState)
    }

    override fun showWaitingDialog() {
        // Before onCreate these UI calls silently do nothing instead of throwing.
        if (mBaseView != null)
            mBaseView!!.showWaitingDialog(null)
    }

    override fun showWaitingDialog(text: String) {
        if (mBaseView != null)
            mBaseView!!.showWaitingDialog(text)
    }

    override fun dismissWaitingDialog() {
        if (mBaseView != null)
            mBaseView!!.dismissWaitingDialog()
    }

    override fun showToast(content: String) {
        if (mBaseView != null)
            mBaseView!!.showToast(content)
    }

    override fun showToast(@StringRes resId: Int) {
        if (mBaseView != null)
            mBaseView!!.showToast(resId)
    }

    open fun closePage() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mBaseView != null)
            mBaseView!!.unregisterPresenters()
    }
}
