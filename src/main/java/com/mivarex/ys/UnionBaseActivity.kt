/*
 * Sets up the shared skeleton for presenter-backed screens. onCreate inflates the layout from
 * getLayoutId, then runs initViews before initData, so subclasses can use their views when data
 * setup starts. onDestroy detaches the view from unionPresenter. A single loadingDialog field is
 * replaced on every showMessage call, and getCachedView memoizes findViewById lookups by id.
 */
package com.mivarex.ys

import android.os.Bundle
import android.view.View
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.main.RootActivity
import com.videogo.util.Utils
import pub.devrel.easypermissions.EasyPermissions
import unnamed.BasePresenter2
import unnamed.BaseView
import unnamed.LoadingDialog
import unnamed.LogEvent
import unnamed.OperationCallback

abstract class UnionBaseActivity<V : BaseView, P : BasePresenter2<V>> : RootActivity(), BaseView {

    /**
     * lateinit: a subclass must assign it before onDestroy, otherwise the detachView call there
     * throws UninitializedPropertyAccessException.
     */
    lateinit var unionPresenter: P

    private var loadingDialog: LoadingDialog? = null

    /**
     * Maps view ids to found views. A null entry is looked up again on the next call, so an id
     * missing from the layout is retried each time.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    companion object {
        @JvmStatic
        fun logEvent(position: Int) {
            // Wraps the position in a LogEvent and passes it to OblatixLog.log. @JvmStatic lets
            // Java callers invoke it as a static method.
            OblatixLog.log(LogEvent(position))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, so that view lookups in subclasses find the
        // inflated views.
        setContentView(getLayoutId())
        initViews()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        unionPresenter.detachView()
    }

    final override fun hideLoading() {
        showMessage(null)
    }

    final override fun showMessage(s: String?) {
        // Dismisses and clears any current dialog before creating a new one, so only the newest
        // dialog stays referenced.
        showLoading()
        loadingDialog = LoadingDialog(this)
        // The back key cannot cancel the dialog, so it closes only when code here dismisses it.
        loadingDialog?.setCancelable(false)
        loadingDialog?.setMessage(s)
        loadingDialog?.show()
    }

    final override fun showLoading() {
        // Dismissal is skipped while the activity is finishing, but the reference is cleared
        // either way.
        if (loadingDialog != null && !this.isFinishing) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = null
    }

    override fun showToast(content: String?) {
        Utils.showToast(this, content)
    }

    override fun showToast(resId: Int) {
        Utils.showToast(this, resId)
    }

    abstract fun getLayoutId(): Int

    /**
     * On the first call for an id, this runs findViewById and stores the result. Later calls with
     * the same id return the stored view without searching the layout.
     */
    open fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }

    abstract fun initViews()

    abstract fun initData()

    fun checkPermissions(vararg permissions: String) {
        checkAndRequestPermission(object : OperationCallback {
            override fun onStart() {
                onPermissionGranted()
            }

            override fun onSuccess() {
                onPermissionDenied()
            }

            override fun onError() {
                onPermissionRationale()
            }
        }, *permissions)
    }

    /**
     * Returns true only if every listed permission is already granted. With no arguments,
     * EasyPermissions treats the check as passed.
     */
    fun hasPermissions(vararg permissions: String) = EasyPermissions.hasPermissions(this, *permissions)

    /**
     * Empty by default. Subclasses override only the hooks they need for checkPermissions.
     */
    open fun onPermissionGranted() {}
    open fun onPermissionDenied() {}
    open fun onPermissionRationale() {}
}
