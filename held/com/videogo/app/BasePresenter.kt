package com.videogo.app

import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import unnamed.MainThreadScheduler
import unnamed.Observable
import unnamed.SubscriptionHandle
import unnamed.Subscriber

/**
 * Every subscription made here is tied to the presenter and cancelled in onDestroy.
 */
open class BasePresenter(view: BaseContract.View) : BaseContract.Presenter {

    private val subscriptions: CompositeSubscription

    init {
        subscriptions = CompositeSubscription()
        // Registers during construction, so the view must already have its delegate or this
        // throws.
        view.registerPresenter(this)
    }

    private fun addSubscription(subscription: SubscriptionHandle) {
        subscriptions.a(subscription)
    }

    fun <T> subscribe(observable: Observable<T>,
                      subscriber: unnamed.Subscriber<T>) {
        addSubscription(Observable.subscribe(subscriber, observable))
    }

    fun <T> subscribeAsync(observable: Observable<T>,
                           subscriber: unnamed.Subscriber<T>) {
        // Work runs on the IO pool; results are delivered on the main thread for UI updates.
        subscribe(observable.subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.mainThread()), subscriber)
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
        // Unsubscribing a CompositeSubscription is final: subscriptions added afterwards are
        // cancelled at once.
        subscriptions.unsubscribe()
    }
}
