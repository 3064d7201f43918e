package unnamed

import rx.Scheduler
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.lang.ref.WeakReference

/**
 * The view is held weakly so a presenter outliving its screen does not leak it; callers must
 * handle a null view.
 */
abstract class BasePresenter2<V : BaseView>(view: V) {

    private val viewRef: WeakReference<V> = WeakReference(view)
    private var subscriptions: CompositeSubscription? = null

    val view: V?
        get() = viewRef.get()

    open fun detachView() {
        // Unsubscribes everything added so far before dropping the view, so late results are not
        // delivered.
        subscriptions?.a()
        viewRef.clear()
    }

    fun <T> subscribeWithSchedulers(
        observable: bii<T>?,
        subscriber: bim<T>?,
        subscribeOn: Scheduler,
        observeOn: Scheduler
    ) {
        // Created on first subscribe, so a presenter that never subscribes allocates nothing.
        if (subscriptions == null) {
            subscriptions = CompositeSubscription()
        }

        // A null observable throws here; the subscriber may be null, in which case the stream
        // still runs with no handler.
        val subscribedObservable = observable!!.b(subscribeOn).a(observeOn)
        val subscriptionResult = if (subscriber != null) bii.a(subscriber, subscribedObservable)
                else subscribedObservable.d()

        subscriptions!!.a(subscriptionResult)
    }

    companion object {
        @JvmStatic
        fun <T> subscribe(
            presenter: BasePresenter2<*>,
            observable: bii<T>?,
            subscriber: bim<T>?
        ) {
            // Default threading: work on the io pool, results on the bip.a() scheduler.
            presenter.subscribeWithSchedulers(
                observable,
                subscriber,
                Schedulers.io(),
                bip.a()
            )
        }
    }
}
