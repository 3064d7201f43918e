/*
 * A FrameLayout base for custom views that act as BaseContract.View and follow the lifecycle of a
 * SupportActivity host. When the context is a SupportActivity, the view registers itself as a
 * LifecycleObserver, and the annotated hooks receive that activity's lifecycle events. Subclasses
 * can override those hooks. onDestroy unregisters presenters and removes the observer. UI calls go
 * straight to a ViewDelegate that is built during construction.
 */
package com.videogo.app

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.app.SupportActivity
import android.util.AttributeSet
import android.widget.FrameLayout
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import unnamed.ViewDelegate

@SuppressLint("RestrictedApi")
open class BaseLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr), BaseContract.View, LifecycleObserver {

    /**
     * Built during construction, so registerPresenter never throws here, unlike the activity and
     * fragment bases. lifecycle is a getter with no backing field, so it can be read in this
     * initializer.
     */
    private val baseView: ViewDelegate = ViewDelegate(context, lifecycle)

    init {

        // With a context that is not a SupportActivity, lifecycle is null and no observer is
        // added, so none of the hooks below are called.
        lifecycle?.addObserver(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * Computed again on each read from the current context.
     */
    val lifecycle: Lifecycle?
        get() = if (context is SupportActivity) {
            (context as SupportActivity).lifecycle
        } else {
            null
        }

    override fun registerPresenter(presenter: BaseContract.Presenter) {
        baseView.registerPresenter(presenter)
    }

    override fun showWaitingDialog() {
        baseView.showWaitingDialog(null)
    }

    override fun showWaitingDialog(text: String) {
        baseView.showWaitingDialog(text)
    }

    override fun dismissWaitingDialog() {
        baseView.dismissWaitingDialog()
    }

    override fun showToast(content: String) {
        baseView.showToast(content)
    }

    override fun showToast(@StringRes resId: Int) {
        baseView.showToast(resId)
    }

    /**
     * Empty hooks that the observed lifecycle calls. Subclasses override them to react to host
     * events.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {

    }

    /**
     * A subclass that overrides this must call super.onDestroy() to keep presenters unregistered
     * and the observer removed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        baseView.unregisterPresenters()
        lifecycle?.removeObserver(this)
    }
}
