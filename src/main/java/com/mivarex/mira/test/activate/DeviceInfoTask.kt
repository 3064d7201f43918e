/*
 * When subscribed, fetches device capabilities from the activity's current host and port, and
 * emits the reply body as a string or passes any exception on.
 */
package com.mivarex.mira.test.activate

import unnamed.ApHttpClient
import rx.Observable
import rx.Subscriber

internal class DeviceInfoTask<T>(private val activity: TestActivateActivity) : Observable.OnSubscribe<String> {

    override fun call(subscriber: Subscriber<in String>?) {
        try {
            val response = ApHttpClient.getCapabilities(activity.host, activity.port)
            val responseMsg = response?.body()?.string()
            subscriber?.onNext(responseMsg)
        } catch (e: Exception) {
            subscriber?.onError(e)
        }

        subscriber?.onCompleted()
    }
}
