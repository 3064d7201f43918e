/*
 * Picks the active push client by trying the registered clients in list order until one accepts
 * the device and has or obtains a token. startDispatchPushClient begins at the first client.
 * dispatchPushClient asks intercept, then readyToken or getTokenAsync, and on a refusal or token
 * failure nextDispatchPushClient moves to the following client. The first success becomes
 * currentPushClient, and running out of clients reports dispatchClientFail. dispatchClientState
 * blocks a second dispatch while one is running.
 */
package com.mivarex.mira.push.client

import android.content.Context

import com.mivarex.mira.push.client.fcm.FcmPushClient
import com.mivarex.mira.push.client.xmpp.XmppPushClient
import com.mivarex.mira.push.common.LogHelper

enum class PushClientManager {
    instance;

    companion object {
        const val XMPP_KEY = "xmpp"
        const val FCM_KEY = "fcm"
        //正在启动推送通道
        const val DISPATCHING_CLIENT = 0

        const val DISPATCH_CLIENT_FINISH = 1
    }

    val pushClientList = arrayListOf<BasePushClient>()
    var currentPushClient: BasePushClient? = null
    //推送初始化状态
    private var dispatchClientState = -1

    var pushClientStateListener: PushDispatchClientStateListener? = null

    init {
        // Insertion order sets dispatch order: FCM is tried first, and XMPP only if FCM is refused
        // or cannot get a token.
        pushClientList.add(FcmPushClient())
        pushClientList.add(XmppPushClient())
    }


    fun startDispatchPushClient(context: Context) {
        LogHelper.d("PushClientManager startDispatchPushClient dispatchClientState : $dispatchClientState")
        // Starts only when no dispatch is running; after a finish, whether success or failure, it
        // can run again.
        if (dispatchClientState != DISPATCHING_CLIENT && pushClientList.isNotEmpty()) {
            val client = pushClientList[0]
            dispatchClientState = DISPATCHING_CLIENT
            pushClientStateListener?.startDispatchClient()
            dispatchPushClient(client, context)
        }

    }

    private fun dispatchPushClient(pushClient: BasePushClient, context: Context) {
        val res = pushClient.intercept(context)
        LogHelper.d("PushClientManager dispatchPushClient clientName ${pushClient::class.java.simpleName} intercept $res")
        if (res) {
            val ready = pushClient.readyToken()
            if (ready) {
                dispatchClientSuccess(pushClient)
                return
            }
            LogHelper.d("PushClientManager startGetToken clientName ${pushClient::class.java.simpleName}")
            pushClient.getTokenAsync(object : PushGetTokenCallback {
                override fun getTokenSuccess() {
                    dispatchClientSuccess(pushClient)
                    LogHelper.d("PushClientManager startGetTokenSuccess clientName ${pushClient::class.java.simpleName}")
                }

                override fun getTokenFail() {
                    LogHelper.d("PushClientManager startGetTokenFail clientName ${pushClient::class.java.simpleName}")
                    nextDispatchPushClient(pushClient, context)
                }


            })
        } else {
            nextDispatchPushClient(pushClient, context)
        }

    }


    private fun nextDispatchPushClient(pushClient: BasePushClient, context: Context) {
        LogHelper.d("PushClientManager nextDispatchPushClient clientName ${pushClient::class.java.simpleName}")
        // indexOf returns the first equal element's position, and adding 1 moves to the next
        // client.
        val index = pushClientList.indexOf(pushClient) + 1
        if (index < pushClientList.size) {
            val client = pushClientList[index]
            dispatchPushClient(client, context)
        } else {
            // currentPushClient is left unchanged, so a client chosen by an earlier successful
            // dispatch stays current after a failed rerun.
            dispatchClientState = DISPATCH_CLIENT_FINISH
            pushClientStateListener?.dispatchClientFail()
        }
    }

    private fun dispatchClientSuccess(pushClient: BasePushClient) {
        currentPushClient = pushClient
        dispatchClientState = DISPATCH_CLIENT_FINISH
        pushClientStateListener?.dispatchClientSuccess(pushClient)
    }


    /**
     * Linear search that returns the first client whose key matches, or null if none does.
     */
    fun getClientByKey(key: String): BasePushClient? {
        pushClientList.forEach {
            if (key == it.key) {
                return it
            }
        }
        return null

    }
}
