/*
 * Gson maps the JSON key CardReader onto the lower-case property through SerializedName, while the
 * inner properties map by their own names.
 */
package com.videogo.pre.http.bean.isapi

import com.google.gson.annotations.SerializedName
import com.videogo.pre.http.bean.isapi.constant.OutputStatus

/**
 * Request/reply item of the hub's card reader configuration (JSON key "CardReader").
 */
class CardReaderInfo {
    @SerializedName("CardReader")
    var cardReader: CardReader? = null

    class CardReader {
        var id: Int = 0
        var name: String? = null
        /**
         * A nullable Boolean, so null means the reply did not say, which differs from false.
         */
        var related: Boolean? = null
        var seq: String? = null
        var status: OutputStatus? = null
        var buzzerEnabled: Boolean? = null
        var subSystem: List<Int>? = null
    }
}
