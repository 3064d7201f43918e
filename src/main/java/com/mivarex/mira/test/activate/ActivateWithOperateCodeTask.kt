/*
 * On subscription, sends the operate code and password to the device at the activity's host and
 * port through ApHttpClient.setServerStatus. The call blocks the subscribing thread, and the reply
 * body text goes to onNext or the exception to onError.
 */
package com.mivarex.mira.test.activate

import unnamed.ApHttpClient
import rx.Observable
import rx.Subscriber

/**
 * Turns the device's cloud service on with the operate code, as user "admin" with the typed
 * password. The reply is passed on as a raw string.
 */
internal class ActivateWithOperateCodeTask<T>(
    private val activity: TestActivateActivity,
    private val password: String,
    private val operateCode: String
) : Observable.OnSubscribe<String> {

    override fun call(subscriber: Subscriber<in String>?) {
        try {
            val response = ApHttpClient.setServerStatus(activity.host, activity.port, "admin", password, operateCode)
            subscriber?.onNext(response?.body()?.string())
        } catch (e: Exception) {
            subscriber?.onError(e)
        }

        subscriber?.onCompleted()
    }
}
