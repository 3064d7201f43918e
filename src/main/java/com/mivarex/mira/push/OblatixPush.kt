/*
 * Exposes a static facade over the push module: init stores the Application and fetches the
 * PushRequestManager singleton, and the options, open/close and request-listener calls forward to
 * that manager. Receiver listeners go to PushReceiverManager, while registration status, token and
 * client key are read from the client that PushClientManager picked during dispatch. init must run
 * first, because every call that dereferences the request manager throws NullPointerException
 * until then.
 */
package com.mivarex.mira.push

import android.annotation.SuppressLint
import android.app.Application

import com.mivarex.mira.push.client.BasePushClient
import com.mivarex.mira.push.client.PushClientManager
import com.mivarex.mira.push.client.xmpp.XmppConnectReceiver
import com.mivarex.mira.push.common.LogHelper
import com.mivarex.mira.push.common.PushOptions
import com.mivarex.mira.push.receiver.PushReceiverListener
import com.mivarex.mira.push.receiver.PushReceiverManager
import com.mivarex.mira.push.request.PushRequestManager
import com.mivarex.mira.push.request.PushRequestResponseListener

import kotlin.jvm.JvmStatic

object OblatixPush {
    /**
     * BasePushClient reads this on every worker run to get a Context, so it stays null until init
     * is called.
     */
    @JvmStatic
    var application: Application? = null

    /**
     * BasePushClient reads this when a register or unregister attempt runs, so a change applies to
     * the next attempt.
     */
    @JvmStatic
    var pushOptions: PushOptions? = null

    @SuppressLint("StaticFieldLeak")
    private var pushRequestManager: PushRequestManager? = null

    @JvmStatic
    fun setOptions(pushOptions: PushOptions) {
        // Stored both here and on the request manager; BasePushClient reads this copy.
        this.pushOptions = pushOptions
        pushRequestManager!!.pushOptions = pushOptions
    }

    @JvmStatic
    fun open() {
        pushRequestManager!!.register()
    }

    @JvmStatic
    fun close() {
        pushRequestManager!!.unRegister()
    }

    @JvmStatic
    fun registerReceiverListener(pushReceiverListener: PushReceiverListener) {
        PushReceiverManager.instance.registerReceiverListener(pushReceiverListener)

    }

    @JvmStatic
    fun removeReceiverListener(pushReceiverListener: PushReceiverListener) {
        PushReceiverManager.instance.removeReceiverListener(pushReceiverListener)
    }

    @JvmStatic
    fun registerRequestResponseListener(pushRequestResponseListener: PushRequestResponseListener) {
        pushRequestManager!!.registerResponseListener(pushRequestResponseListener)
    }

    @JvmStatic
    fun removeRequestResponseListener(pushRequestResponseListener: PushRequestResponseListener) {
        pushRequestManager!!.removeResponseListener(pushRequestResponseListener)

    }

    @JvmStatic
    fun init(application: Application) {
        this.application = application
        pushRequestManager = PushRequestManager.getInstance()
    }

    @JvmStatic
    fun isOpen(): Boolean {
        // Compares only the request manager's requested state, not the outcome that isRegister
        // checks.
        return pushRequestManager!!.requestState == BasePushClient.REGISTER_STATE
    }

    @JvmStatic
    fun isRegister(): Boolean {
        // No client chosen by dispatch means not registered; the XMPP client also needs the
        // connection receiver's flag besides a successful real state.
        return if (registerType() == null) {
            false
        } else {
            val currentClient = PushClientManager.instance.currentPushClient
            if (registerType() == PushClientManager.XMPP_KEY) {
                XmppConnectReceiver.xmppRegisterState && currentClient!!.realState == BasePushClient.REGISTER_SUCCESS_STATE
            } else {
                currentClient!!.realState == BasePushClient.REGISTER_SUCCESS_STATE
            }
        }
    }

    @JvmStatic
    fun registerType(): String? {
        return PushClientManager.instance.currentPushClient?.key
    }

    @JvmStatic
    fun getToken(): String? {
        return PushClientManager.instance.currentPushClient?.getToken()
    }

    @JvmStatic
    fun log(debug: Boolean) {
        LogHelper.log = debug
    }

    @JvmStatic
    fun startDispatchClient() {
        // Does nothing when init has not been called.
        application?.let { PushClientManager.instance.startDispatchPushClient(it.applicationContext) }
    }


}
