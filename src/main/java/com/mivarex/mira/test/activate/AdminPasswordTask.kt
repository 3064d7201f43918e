/*
 * When subscribed, requests server status as user admin with the given password, and emits the
 * reply body or any exception to the subscriber.
 */
package com.mivarex.mira.test.activate

import unnamed.ApHttpClient
import rx.Observable
import rx.Subscriber

internal class AdminPasswordTask<T>(private val activity: TestActivateActivity, private val encryptedPassword: String) : Observable.OnSubscribe<String> {

    override fun call(subscriber: Subscriber<in String>?) {
        try {
            // Host and port are read from the activity when call runs, on the IO scheduler that
            // serverState chooses.
            val response = ApHttpClient.getServerStatus(activity.host, activity.port, "admin", encryptedPassword)
            val responseMsg = response?.body()?.string()
            subscriber?.onNext(responseMsg)
        } catch (e: Exception) {
            subscriber?.onError(e)
        }

        subscriber?.onCompleted()
    }
}
