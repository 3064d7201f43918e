/*
 * Base for presenters that hold their view weakly and collect Rx subscriptions so detachView can
 * end them all at once. Work starts through subscribeWithSchedulers, or through the static
 * subscribe, which picks io for work and the main thread for results. Each subscription joins one
 * lazily made CompositeSubscription. detachView unsubscribes that set and clears the view
 * reference.
 */
package unnamed

import rx.Observable
import rx.Scheduler
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.lang.ref.WeakReference

abstract class BasePresenter2<V : BaseView>(view: V) {

    /**
     * Weak, so a presenter that outlives its screen does not keep the view alive; view therefore
     * yields null after collection or detachView, and callers must check for it.
     */
    private val viewRef: WeakReference<V> = WeakReference(view)
    private var subscriptions: CompositeSubscription? = null

    val view: V?
        get() = viewRef.get()

    /**
     * The set is unsubscribed but kept, so with RxJava's CompositeSubscription any subscription
     * added later through subscribeWithSchedulers is unsubscribed as soon as it is added.
     */
    open fun detachView() {
        subscriptions?.unsubscribe()
        viewRef.clear()
    }

    fun <T> subscribeWithSchedulers(
        observable: Observable<T>?,
        subscriber: Subscriber<T>?,
        subscribeOn: Scheduler,
        observeOn: Scheduler
    ) {
        if (subscriptions == null) {
            subscriptions = CompositeSubscription()
        }

        // A null observable throws here; with a null subscriber the stream still runs, but nothing
        // receives its items.
        val subscribedObservable = observable!!.subscribeOn(subscribeOn).observeOn(observeOn)
        val subscriptionResult = if (subscriber != null) subscribedObservable.subscribe(subscriber)
                else subscribedObservable.subscribe()

        subscriptions!!.add(subscriptionResult)
    }

    companion object {
        /**
         * Exposed as a static method, so Java callers can write
         * BasePresenter2.subscribe(presenter, observable, subscriber).
         */
        @JvmStatic
        fun <T> subscribe(
            presenter: BasePresenter2<*>,
            observable: Observable<T>?,
            subscriber: Subscriber<T>?
        ) {
            // Default threading: work on the io pool, results on the AndroidSchedulers.mainThread() scheduler.
            presenter.subscribeWithSchedulers(
                observable,
                subscriber,
                Schedulers.io(),
                AndroidSchedulers.mainThread()
            )
        }
    }
}
