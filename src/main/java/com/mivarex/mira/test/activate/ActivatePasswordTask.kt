/*
 * On subscription, runs the blocking activation call on whichever thread subscribes. It passes the
 * reply body text to onNext, or any exception to onError.
 */
package com.mivarex.mira.test.activate

import unnamed.ApHttpClient
import rx.Observable
import rx.Subscriber

/**
 * Activates the device with the password typed on screen, sent as it is (no key exchange). The
 * reply is passed on as a raw string.
 */
internal class ActivatePasswordTask<T>(private val activity: TestActivateActivity, private val password: String) : Observable.OnSubscribe<String> {

    override fun call(subscriber: Subscriber<in String>?) {
        try {
            val response = ApHttpClient.activate(activity.host, activity.port, password)
            // body()?.string() can give null, which onNext passes on unchanged.
            subscriber?.onNext(response?.body()?.string())
        } catch (e: Exception) {
            subscriber?.onError(e)
        }

        subscriber?.onCompleted()
    }
}
