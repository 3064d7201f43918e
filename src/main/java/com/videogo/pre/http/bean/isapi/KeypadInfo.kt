/*
 * Maps a keypad's settings, found under the JSON key Keypad, to Kotlin properties through Gson's
 * SerializedName.
 */
package com.videogo.pre.http.bean.isapi

import com.google.gson.annotations.SerializedName
import com.videogo.pre.http.bean.isapi.constant.OutputStatus

/**
 * Request/reply item of the hub's keypad configuration (JSON key "Keypad").
 */
class KeypadInfo {
    @SerializedName("Keypad")
    var keypad: Keypad? = null

    class Keypad {
        /**
         * Non-null with a default of 0, so a missing id reads as 0 rather than null.
         */
        var id: Int = 0
        var name: String? = null
        var related: Boolean? = null
        var seq: String? = null
        var keypadAttrib: String? = null
        var status: OutputStatus? = null
        var buzzerEnabled: Boolean? = null
        var subSystem: List<Int>? = null
    }
}
