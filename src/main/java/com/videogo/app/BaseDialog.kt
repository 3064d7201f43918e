/*
 * A DialogFragment base that acts as a BaseContract.View through a ViewDelegate and also sizes and
 * places its own window. Subclasses store width, height, gravity and padding through the protected
 * setters, and onActivityCreated copies those values onto the dialog window. The setters must
 * therefore run before onActivityCreated for their values to be used. Presenter registration works
 * only once onCreate has created the delegate.
 */
package com.videogo.app

import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.ViewGroup
import unnamed.ViewDelegate

open class BaseDialog : DialogFragment(), BaseContract.View {

    private var baseView: ViewDelegate? = null

    /**
     * The defaults give a window sized to its content and centred on screen.
     */
    private var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var gravity: Int = Gravity.CENTER

    private var paddingLeft = 0
    private var paddingRight = 0
    private var paddingTop = 0
    private var paddingBottom = 0

    override fun registerPresenter(presenter: BaseContract.Presenter) {
        if (baseView == null) throw IllegalStateException()
        baseView!!.registerPresenter(presenter)
    }

    protected fun setWidth(width: Int) {
        this.width = width
        // Height is reset to WRAP_CONTENT, which discards any height set earlier through
        // setLayout.
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * For example, setLayout(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM) gives a full-width window
     * placed at the bottom of the screen.
     */
    protected fun setLayout(width: Int, height: Int, gravity: Int) {
        this.width = width
        this.height = height
        this.gravity = gravity
    }

    protected fun setHorizontalPadding(left: Int, right: Int) {
        paddingLeft = left
        // Top and bottom padding are cleared to 0, so only horizontal padding remains.
        paddingTop = 0
        paddingRight = right
        paddingBottom = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // activity!! throws NullPointerException if the fragment is not attached when onCreate
        // runs.
        baseView = ViewDelegate(activity!!, lifecycle)
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The ?. chain skips this step when there is no dialog or window.
        dialog?.window
                ?.decorView
                ?.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        val attributes = dialog?.window?.attributes
        attributes?.gravity = gravity
        attributes?.width = width
        attributes?.height = height
        // The changed attributes are written back to the window so that they take effect.
        dialog?.window?.attributes = attributes
    }

    override fun showWaitingDialog() {
        // Until onCreate sets the delegate, these calls do nothing.
        baseView?.showWaitingDialog(null)
    }

    override fun showWaitingDialog(text: String) {
        baseView?.showWaitingDialog(text)
    }

    override fun dismissWaitingDialog() {
        baseView?.dismissWaitingDialog()
    }

    override fun showToast(content: String) {
        baseView?.showToast(content)
    }

    override fun showToast(@StringRes resId: Int) {
        baseView?.showToast(resId)
    }

    open fun closeDialog() {
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        baseView?.unregisterPresenters()
    }
}
