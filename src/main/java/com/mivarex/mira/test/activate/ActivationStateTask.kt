/*
 * When subscribed, queries the activation status at the activity's current host and port, and
 * emits the reply body as one string or passes the thrown exception on.
 */
package com.mivarex.mira.test.activate

import unnamed.ApHttpClient
import rx.Observable
import rx.Subscriber

internal class ActivationStateTask<T>(private val activity: TestActivateActivity) : Observable.OnSubscribe<String> {

    override fun call(subscriber: Subscriber<in String>?) {
        try {
            val response = ApHttpClient.getActivateStatus(activity.host, activity.port)
            // A null response or body is emitted as null rather than as an error.
            val responseMsg = response?.body()?.string()
            subscriber?.onNext(responseMsg)
        } catch (e: Exception) {
            subscriber?.onError(e)
        }

        subscriber?.onCompleted()
    }
}
