/*
 * Plain holder for one received push, filled by whichever push client got it. Every field except
 * id may stay null, and toString prints every field for logging.
 */
package com.mivarex.mira.push.receiver

/**
 * One push as a push client received it (FCM data keys or an XMPP notification IQ): message id,
 * the comma-separated ext fields, the text shown, server time and version, sound, and the client
 * that brought it ("fcm", "xmpp"). evbeza holds a panel (evbeza) message when the push carries one.
 */
class EzPushReceiverInfo {
    var id: String = ""
    var ext: String? = null
    var message: String? = null
    var serverTime: String? = null
    var serverVersion: String? = null
    /** Name of the sound to ring (a raw resource), "" when the push names none. */
    var sound: String? = ""
        set(value) {
            // Null is stored as an empty string, so sound never reads null, although its declared
            // type stays nullable.
            field = value ?: ""
        }
    var pushType: String? = null
    var evbeza: String? = null

    override fun toString(): String {
        return "EzPushReceiverInfo(id=$id, ext=$ext, message=$message, serverTime=$serverTime, " +
                "serverVersion=$serverVersion, sound=$sound, pushType=$pushType, evbeza=$evbeza)"
    }
}
