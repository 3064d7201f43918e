/*
 * A presenter base that registers itself with its view as it is constructed and collects every
 * RxJava subscription it makes. subscribeAsync runs work on the io scheduler and delivers results
 * on the Android main thread. onDestroy cancels all collected subscriptions together. The
 * lifecycle hooks are empty for subclasses to override.
 */
package com.videogo.app

import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import rx.Subscription
import rx.Subscriber

open class BasePresenter(view: BaseContract.View) : BaseContract.Presenter {

    private val subscriptions: CompositeSubscription

    init {
        subscriptions = CompositeSubscription()
        // This requires the view's delegate to exist. For the activity, dialog and fragment bases
        // that means after their onCreate, or else IllegalStateException is thrown.
        view.registerPresenter(this)
    }

    private fun addSubscription(subscription: Subscription) {
        subscriptions.add(subscription)
    }

    fun <T> subscribe(observable: Observable<T>,
                      subscriber: Subscriber<T>) {
        addSubscription(observable.subscribe(subscriber))
    }

    fun <T> subscribeAsync(observable: Observable<T>,
                           subscriber: Subscriber<T>) {
        // Upstream work runs on Schedulers.io(), and the subscriber's callbacks run on the main
        // thread.
        subscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), subscriber)
    }

    override fun onCreate() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {
        // After this the CompositeSubscription stays unsubscribed, so any later subscribe call is
        // cancelled immediately.
        subscriptions.unsubscribe()
    }
}
