/*
 * First step of the key-exchange activation. On subscription it sends the public key to the device
 * at the activity's host and port, blocking the subscribing thread. The reply body text goes to
 * the subscriber's onNext, or the exception to onError.
 */
package com.mivarex.mira.test.activate

import unnamed.ApHttpClient
import rx.Observable
import rx.Subscriber

/**
 * Sends the app's public key (Base64 of its hex text) and passes on the device's reply, which
 * holds the encrypted challenge.
 */
internal class ChallengeTask<T>(private val activity: TestActivateActivity, private val publicKeyBase64: String) : Observable.OnSubscribe<String> {

    override fun call(subscriber: Subscriber<in String>?) {
        try {
            val response = ApHttpClient.exchangeKey(activity.host, activity.port, publicKeyBase64)
            subscriber?.onNext(response?.body()?.string())
        } catch (e: Exception) {
            subscriber?.onError(e)
        }

        subscriber?.onCompleted()
    }
}
