/*
 * Gson bean for a register-mode capability response. The top-level JSON key RegisterModeCap is
 * mapped explicitly, while the nested fields match JSON keys by their exact property names. Any
 * field whose key is absent from the JSON stays null.
 */
package com.videogo.pre.http.bean.isapi

import com.google.gson.annotations.SerializedName

class RegisterModeCapResp : BaseResponseStatusResp() {

    @SerializedName("RegisterModeCap")
    var registerModeCap: RegisterModeCap? = null

    class RegisterModeCap {
        var mode: OptionListResp? = null
        var detetorRecvAddress: OptionNumberListResp? = null
        var wirelessSirenRecvAddress: OptionNumberListResp? = null
        var wirelessRepeaterRecvAddress: OptionNumberListResp? = null
        var wirelessOutputRecvAddress: OptionNumberListResp? = null
        var exDevType: OptionListResp? = null
    }
}
