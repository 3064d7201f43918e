/*
 * Drives registration with whichever push client PushClientManager dispatches, unregistering other
 * clients before the current one registers. Construction takes the application context, opens the
 * "oblatixPush" preferences, becomes the dispatch listener and starts dispatch. register() records
 * REGISTER_STATE; if no client is dispatched yet, it restarts dispatch, and dispatchClientSuccess
 * calls register() again once a client arrives. When clients are switched, the old ones are
 * unregistered first, and the unregister callbacks register the current client once it is the only
 * entry left. Client results reach response listeners only when they come from the current client.
 */
package com.mivarex.mira.push.request

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.mivarex.mira.push.OblatixPush
import com.mivarex.mira.push.client.BasePushClient
import com.mivarex.mira.push.client.PushClientManager
import com.mivarex.mira.push.client.PushClientStateListener
import com.mivarex.mira.push.client.PushDispatchClientStateListener
import com.mivarex.mira.push.common.LogHelper
import com.mivarex.mira.push.common.PushOptions

class PushRequestManager : PushClientStateListener, PushDispatchClientStateListener {

    /**
     * Passed unchanged to every client register and unRegister call; set it before register().
     */
    var pushOptions: PushOptions? = null

    private val pushClientManager: PushClientManager = PushClientManager.instance

    private var dispatchClientState = INIT_DISPATCH_CLIENT

    val context: Context

    private val mSharePreferences: SharedPreferences

    /**
     * Reads always go to the preferences, so the stored value outlives the process and is
     * INIT_STATE until first written; apply() updates the in-memory preferences at once, so the
     * next read sees the new value.
     */
    var requestState: Int = INIT_STATE
        get() = mSharePreferences.getInt(REQUEST_STATE_KEY, INIT_STATE)
        set(requestState) {
            val editor = mSharePreferences.edit()
            editor.putInt(REQUEST_STATE_KEY, requestState)
            editor.apply()
            field = requestState
        }

    private val requestStateListenerList = ArrayList<PushRequestResponseListener>()

    /**
     * Clients keyed by their key that were registered here and not yet pruned by an unregister
     * callback; more than one entry means a switch is in progress.
     */
    private val pushClientMap = hashMapOf<String, BasePushClient>()

    init {

        context = OblatixPush.application!!.applicationContext

        mSharePreferences = context.getSharedPreferences("oblatixPush", Context.MODE_PRIVATE)

        pushClientManager.pushClientStateListener = this

        // Because requestState is persisted, a REGISTER_STATE left from an earlier run makes the
        // first dispatch success register automatically.
        pushClientManager.startDispatchPushClient(context)

    }

    @Synchronized
    fun register() {
        //记录本地registerState为REGISTER，待客户端分发成功后再继续实际的注册流程
        requestState = REGISTER_STATE

        val current = pushClientManager.currentPushClient
        if (current == null) {
            LogHelper.d("pushManager register requestState $requestState currentClientManager is null")
            pushClientManager.startDispatchPushClient(context)
            return
        }

        LogHelper.d("pushManager register requestState $requestState currentClientManager : ${pushClientManager.currentPushClient}")

        //通知对应的客户端执行register
        current.pushClientStateListener = this
        pushClientMap[current.key] = current
        // Example: the map holds client A and dispatch switches to B; after B is added the size is
        // 2, so A is unregistered, and B registers later from unregisterSuccess or unregisterFail
        // once A is removed.
        if (pushClientMap.size > 1) {
            //1.如果map中存在多个item，则关闭非当前Client,保持同一时间仅一个生效
            closeOtherClient()
        } else {
            //2.第一次注册
            current.register(pushOptions, context)
        }
    }


    @Synchronized
    fun unRegister() {
        // Set before unregistering so the unregister callbacks do not re-register the current
        // client, since they require REGISTER_STATE.
        requestState = UNREGISTER_STATE
        LogHelper.d("pushManager unregisterRequest requestState $requestState currentClientManager : ${pushClientManager.currentPushClient}")
        // Unregisters every mapped client, the current one included; the current client's entry
        // stays in the map afterwards.
        for ((_, value) in pushClientMap) {
            value.unRegister(pushOptions, context)
        }
    }

    override fun startDispatchClient() {
        dispatchClientState = START_DISPATCH_CLIENT
    }

    override fun dispatchClientFail() {
        LogHelper.d("pushManager dispatchClientFail")
        dispatchClientState = DISPATCH_CLIENT_FAIL
    }

    override fun dispatchClientSuccess(pushClient: BasePushClient) {
        LogHelper.d("pushManager dispatchClientSuccess client : ${pushClientManager.currentPushClient}")
        dispatchClientState = DISPATCH_CLIENT_SUCCESS
        // A dispatch success without a pending register only updates dispatchClientState.
        if (requestState == REGISTER_STATE) {
            register()
        }
    }

    fun registerResponseListener(pushRequestResponseListener: PushRequestResponseListener) {
        requestStateListenerList.add(pushRequestResponseListener)
    }

    fun removeResponseListener(pushRequestResponseListener: PushRequestResponseListener) {
        requestStateListenerList.remove(pushRequestResponseListener)
    }

    /**
     * Results from a client that is no longer current are dropped, as are all results while no
     * client is current.
     */
    override fun registerSuccess(clientType: String) {
        if (PushClientManager.instance.currentPushClient != null) {
            if (clientType == PushClientManager.instance.currentPushClient!!.key) {
                for (listener in requestStateListenerList) {
                    listener.registerSuccess(clientType)
                }
            }
        }
    }

    override fun registerFail(clientType: String) {
        if (PushClientManager.instance.currentPushClient != null) {
            if (clientType == PushClientManager.instance.currentPushClient!!.key) {
                for (listener in requestStateListenerList) {
                    listener.registerFail(clientType)
                }
            }
        }
    }

    /**
     * A finished unregister prunes any non-current client, or any client at all when none is
     * current; the current client's own entry is kept.
     */
    override fun unregisterSuccess(clientType: String) {

        LogHelper.d("pushManager unregisterSuccess : $clientType pushClientMap Size ${pushClientMap.size}")

        val currentClient = PushClientManager.instance.currentPushClient
        if (currentClient != null) {
            if (clientType != currentClient.key) {
                pushClientMap.remove(clientType)
            }
            //仅剩当前客户端且仍处于注册状态时，注册当前客户端
            if (pushClientMap[currentClient.key] != null && pushClientMap.size == 1 && requestState == REGISTER_STATE) {
                currentClient.register(pushOptions, context)
            }
        } else {
            pushClientMap.remove(clientType)
        }

        // Only the current client's unregister is reported to listeners; an old client's
        // completion is silent.
        if (currentClient != null) {
            if (clientType == currentClient.key) {
                for (listener in requestStateListenerList) {
                    listener.unregisterSuccess(clientType)
                }
                //通过pushClient的回调更新状态，此时一定是currentClient
            }
        }
    }

    /**
     * Handled like a success: a failed unregister still drops the old client from the map and can
     * let the current client register.
     */
    override fun unregisterFail(clientType: String) {

        LogHelper.d("pushManager unregisterFail : $clientType pushClientMap Size ${pushClientMap.size}}")

        val currentClient = PushClientManager.instance.currentPushClient
        if (currentClient != null) {
            if (clientType != currentClient.key) {
                pushClientMap.remove(clientType)
            }
            if (pushClientMap[currentClient.key] != null && pushClientMap.size == 1 && requestState == REGISTER_STATE) {
                currentClient.register(pushOptions, context)
            }
        } else {
            pushClientMap.remove(clientType)
        }

        if (currentClient != null) {
            if (clientType == currentClient.key) {
                for (listener in requestStateListenerList) {
                    listener.unregisterFail(clientType)
                }
                //通过pushClient的回调更新状态，此时一定是currentClient
            }
        }
    }

    override fun clientChange(pushClient: BasePushClient) {
        //无需处理
    }

    /**
     * Only requests the unregistrations; the map is pruned later by unregisterSuccess or
     * unregisterFail. Does nothing when no client is current.
     */
    private fun closeOtherClient() {

        val curClient = pushClientManager.currentPushClient

        LogHelper.d("pushManager closeOtherClient current ${pushClientManager.currentPushClient}")

        if (curClient != null) {
            for ((pushType, pushClient) in pushClientMap) {
                if (pushType != curClient.key) {
                    pushClient.unRegister(pushOptions, context)
                }
            }
        }
    }

    companion object {

        /**
         * Values of requestState; REQUEST_STATE_KEY is its preferences key.
         */
        const val INIT_STATE = -1
        const val REGISTER_STATE = 0
        const val REQUEST_STATE_KEY = "requestStateKey"
        const val UNREGISTER_STATE = 3
        /**
         * Values of dispatchClientState, set by the dispatch callbacks.
         */
        const val INIT_DISPATCH_CLIENT = -1
        const val START_DISPATCH_CLIENT = 0
        const val DISPATCH_CLIENT_SUCCESS = 1
        const val DISPATCH_CLIENT_FAIL = 2
        @SuppressLint("StaticFieldLeak")
        var pushRequestManager: PushRequestManager? = null

        /**
         * Not synchronized; the first call needs OblatixPush.application to be set, or the
         * constructor throws.
         */
        fun getInstance(): PushRequestManager {
            if (pushRequestManager == null) {
                pushRequestManager = PushRequestManager()
            }
            return pushRequestManager!!
        }
    }
}
