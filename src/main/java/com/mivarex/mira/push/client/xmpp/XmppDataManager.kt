/*
 * A lazily created, process-wide holder shared by the XMPP classes. XmppPushClient stores
 * pushOptions in it at registration and reads deviceToken from it in getToken.
 */
package com.mivarex.mira.push.client.xmpp

import com.mivarex.mira.push.common.PushOptions

class XmppDataManager() {

    companion object {
        var xmppDataManager: XmppDataManager? = null
        fun getInstance(): XmppDataManager {
            if (xmppDataManager == null) {
                xmppDataManager = XmppDataManager()
            }
            return xmppDataManager!!
        }
    }

    var deviceToken: String? = null
    var pushOptions: PushOptions? = null

}
