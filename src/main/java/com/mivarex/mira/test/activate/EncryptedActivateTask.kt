/*
 * Sends the activation request carrying the string built in encryptAndActivate to the activity's
 * host and port, then emits the reply body or forwards any exception.
 */
package com.mivarex.mira.test.activate

import unnamed.ApHttpClient
import rx.Observable
import rx.Subscriber

internal class EncryptedActivateTask<T>(private val activity: TestActivateActivity, private val encryptedPassword: String) : Observable.OnSubscribe<String> {

    override fun call(subscriber: Subscriber<in String>?) {
        try {
            // encryptedPassword is Base64 of the hex text of the 16-byte prefix followed by the
            // encrypted password.
            val response = ApHttpClient.activate(activity.host, activity.port, encryptedPassword)
            val responseMsg = response?.body()?.string()
            subscriber?.onNext(responseMsg)
        } catch (e: Exception) {
            subscriber?.onError(e)
        }

        subscriber?.onCompleted()
    }
}
