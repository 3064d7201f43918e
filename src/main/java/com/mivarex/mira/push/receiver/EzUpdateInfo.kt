/*
 * Mutable record that PushReceiverManager fills from a push and logs.
 */
package com.mivarex.mira.push.receiver

class EzUpdateInfo {
    //消息id
    var mid = ""

    //消息类型
    var mt: Int = 0

    var serverTime: String? = null

    var serverVersion: String? = null
}
