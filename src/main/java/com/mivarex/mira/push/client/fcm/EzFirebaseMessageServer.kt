/*
 * Receives FCM data messages, copies the recognized data keys into an EzPushReceiverInfo, tags it
 * with push type "fcm" and hands it to PushReceiverManager. When Firebase issues a new token, it
 * restarts dispatching through OblatixPush.startDispatchClient, but only while PushRequestManager
 * reports a requestState of 0.
 */
package com.mivarex.mira.push.client.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mivarex.mira.push.OblatixPush
import com.mivarex.mira.push.common.LogHelper
import com.mivarex.mira.push.receiver.EzPushReceiverInfo
import com.mivarex.mira.push.receiver.PushReceiverManager
import com.mivarex.mira.push.request.PushRequestManager

class EzFirebaseMessageServer : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)
        val pushReceiverInfo = EzPushReceiverInfo()
        if (remoteMessage != null && remoteMessage.data != null) {
            LogHelper.d("onMessageReceived data " + remoteMessage.data)
            val entrySet = remoteMessage.data.entries
            // Only these six keys are copied, and any other key is ignored. Map keys are unique,
            // so each field is set at most once. A key that is absent leaves that field at
            // whatever EzPushReceiverInfo starts with.
            for ((key, value) in entrySet) {
                if ("id" == key) {
                    pushReceiverInfo.id = value
                }
                if ("ext" == key) {
                    pushReceiverInfo.ext = value
                }
                if ("message" == key) {
                    pushReceiverInfo.message = value
                }
                if ("t" == key) {
                    pushReceiverInfo.serverTime = value
                }
                if ("sound" == key) {
                    pushReceiverInfo.sound = value
                }
                if ("ver" == key) {
                    pushReceiverInfo.serverVersion = value
                }
            }
            // The type is set whatever keys arrived, so even an empty data map is still
            // dispatched, with only pushType filled in.
            pushReceiverInfo.pushType = "fcm"
            PushReceiverManager.instance.onReceiver(pushReceiverInfo)
        } else {
            // When the message or its data is null, nothing is dispatched.
            LogHelper.d("onMessageReceived remoteMessage is null")
        }
    }

    override fun onNewToken(p0: String?) {
        super.onNewToken(p0)
        LogHelper.d("onNewToken token $p0")
        // A refreshed token starts dispatch only in state 0. Any other state is left untouched.
        if (PushRequestManager.getInstance().requestState == 0) {
            OblatixPush.startDispatchClient()
        }
    }
}
