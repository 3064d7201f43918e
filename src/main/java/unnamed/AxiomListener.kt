/*
 * Wraps an async request callback so each success or failure releases the request's tracked slot,
 * reschedules the auto logout, reports the outcome and calls onComplete once no tracked requests
 * remain. The counts are shared by every instance through the companion: one global counter for
 * requests with no view, and one counter per view keyed by view.toString(). The secondary
 * constructor increments and onResult or handleError decrements, so a tracked listener must get
 * exactly one result or error for its count to return to zero.
 */
package unnamed

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.mivarex.mira.pre.alarmhost.axiom.util.LogoutManager
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.exception.BaseException
import java.util.concurrent.atomic.AtomicInteger

/**
 * 通用的请求监听
 * onError 请求失败（E error）
 * onSuccess 请求成功（T result）
 * onComplete 整个请求完成[成功或失败]（）
 * 配合BaseAxiomContract.BaseAxiomView 使用
 * */
abstract class AxiomListener<T>(private val view: BaseAxiomContract.BaseAxiomView?) : AsyncListener<T, BaseException>() {

    private val tag = AxiomListener::class.java.simpleName

    private var toastEnabled = true

    private var trackRequest = false

    /**
     * Counts this request as pending: activeCount when view is null, otherwise the view's keyed
     * counter, which is created at 1 on first use.
     */
    constructor(view: BaseAxiomContract.BaseAxiomView?, trackRequest: Boolean) : this(view) {
        this.trackRequest = trackRequest
        if (this.trackRequest) {
            if (view == null) {
                activeCount.incrementAndGet()
            } else {
                val viewKey = view.toString()
                val counter = requestCounters[viewKey]
                if (counter == null) {
                    val atomicInteger = AtomicInteger()
                    atomicInteger.incrementAndGet()
                    requestCounters[viewKey] = atomicInteger
                } else {
                    counter.incrementAndGet()
                }
            }
        }
    }

    /**
     * The Byte argument only selects this overload; its sole effect is turning off error toasts.
     */
    constructor(view: BaseAxiomContract.BaseAxiomView?, trackRequest: Boolean, b: Byte) : this(view, trackRequest) {
        this.toastEnabled = false
    }

    override fun onError(e: BaseException?) {
        handleError(e)
    }

    /**
     * The slot is released before onSuccess so that finishIfIdle afterwards sees the lowered
     * count.
     */
    override fun onResult(result: T, from: From?) {
        releaseRequest()
        LogoutManager.getInstance().scheduleAutoLogout()
        onSuccess(result)
        finishIfIdle()
    }

    /**
     * Counts never drop below zero: a null view lowers activeCount, a non-null view lowers its
     * keyed counter.
     */
    private fun releaseRequest() {
        if (trackRequest) {
            if (view == null && activeCount.get() > 0) {
                activeCount.decrementAndGet()
                Logger2.debug(tag, activeCount.get().toString())
            }
            decrementCounter(view)
        }
    }

    private fun decrementCounter(view: BaseAxiomContract.BaseAxiomView?) {
        if (view == null) {
            return
        }
        val counter = requestCounters[view.toString()] ?: return
        if (counter.get() > 0) {
            counter.decrementAndGet()
        }
        Logger2.debug(tag, counter.get().toString())
    }

    /**
     * onError delegates here. Only a BaseException shows a toast, when toasts are enabled and a
     * context exists, and has its errorCode handled; any error still releases the slot,
     * reschedules logout and may complete.
     */
    open fun handleError(e: Throwable?) {
        releaseRequest()
        if (e is BaseException) {
            val context = LocalInfo.getInstance().context
            if (toastEnabled && context != null) {
                view?.showToast(ErrorHandler.getErrorMessage(context, e.errorCode))
            }
            ErrorHandler.handleErrorCode(e.errorCode, context)
        }
        LogoutManager.getInstance().scheduleAutoLogout()
        finishIfIdle()
    }

    /**
     * 只在[onResult] 或者 [handleError] 调用后调用
     */
    private fun finishIfIdle() {
        // Example: two tracked requests on one view set its counter to 2; the first to finish
        // leaves 1 and skips onComplete, the second leaves 0 and calls it. An untracked listener
        // on a view with no counter completes at once, but waits while that view's counter is
        // above 0.
        var done = false
        if (view == null) {
            if (activeCount.get() == 0) {
                done = true
            }
        } else {
            val viewKey = view.toString()
            val counter = requestCounters[viewKey]
            if (counter == null && !trackRequest || counter != null && counter.get() == 0) {
                done = true
            }
        }
        if (done) {
            onComplete()
        }
    }

    open fun onComplete() {

    }

    //请求成功回调
    abstract fun onSuccess(result: T)

    companion object {

        // Keys are view.toString(), so views with equal strings share one counter.
        private val requestCounters = HashMap<String, AtomicInteger>()
        private val activeCount = AtomicInteger(0)


        // With the counter gone, an untracked listener on this view completes at once, while a
        // tracked one no longer finds a counter and does not complete.
        fun removeCounter(view: BaseAxiomContract.BaseAxiomView) {
            requestCounters.remove(view.toString())
        }
    }
}
