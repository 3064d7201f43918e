/*
 * An XMPP-backed BasePushClient that always reports itself as usable and token-ready, and leaves
 * the connection work to NotificationService. Registration starts the service and stores
 * PushOptions in XmppDataManager. Unregistering stops the service before the base unregister runs.
 * The token comes from XmppDataManager, and removePushAccount also clears XMPP_HOST and XMPP_PORT.
 */
package com.mivarex.mira.push.client.xmpp

import android.content.Context
import android.content.SharedPreferences
import com.mivarex.mira.push.client.BasePushClient
import com.mivarex.mira.push.client.PushGetTokenCallback
import com.mivarex.mira.push.common.LogHelper
import com.mivarex.mira.push.common.PushOptions

class XmppPushClient : BasePushClient() {

    companion object {
        const val TAG = "XmppPushClient"
        private const val XMPP_PORITITY = 8
    }

    override var poritity: Int = XMPP_PORITITY
    override var key: String = "xmpp"

    override fun intercept(context: Context): Boolean {
        return true
    }

    /**
     * The body is empty, so the callback is never invoked.
     */
    override fun getTokenAsync(
        callback: PushGetTokenCallback,
        pushOptions: PushOptions?,
        context: Context?
    ) {
    }


    /**
     * A true result only means the service was asked to start and the options were stored. It does
     * not wait for a connection.
     */
    override fun registerRequest(pushOptions: PushOptions?, context: Context): Boolean {
        return if (pushOptions == null) {
            LogHelper.e("registerRequest fail pushOption is null")
            false
        } else {
            // 1，初始化service 并传递参数
            NotificationService.actionStart(context)
            XmppDataManager.getInstance().pushOptions = pushOptions
            true
        }
    }

    override fun unregisterRequest(pushOptions: PushOptions?, context: Context): Boolean {
        NotificationService.actionStop(context)
        return super.unregisterRequest(pushOptions, context)
    }

    override fun readyToken(): Boolean {
        return true
    }

    /**
     * This is null until something sets deviceToken.
     */
    override fun getToken(): String? {
        return XmppDataManager.getInstance().deviceToken
    }

    /**
     * The base cleanup runs first, and then the two XMPP keys are removed from the same
     * preferences. apply() writes the change asynchronously.
     */
    override fun removePushAccount(sharedPrefs: SharedPreferences) {
        super.removePushAccount(sharedPrefs)
        val editor = sharedPrefs.edit()
        editor.remove("XMPP_HOST")
        editor.remove("XMPP_PORT")
        editor.apply()
    }
}
