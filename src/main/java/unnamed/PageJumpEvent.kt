/*
 * Stat event "app_page_jump" that records a page name, a title, a jump level and a client code
 * under the short Gson keys shown.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.videogo.constant.Constant

class PageJumpEvent(pageName: String, jl: Int, pageTitle: String?) : StatEvent("app_page_jump") {
    @SerializedName("pn")
    private var pageName = ""
    @SerializedName("pageTitle")
    private var pageTitle = ""
    @SerializedName("jl")
    private var jumpLevel = 0
    @SerializedName("cn")
    private var clientType = 0

    init {
        this.pageName = pageName
        jumpLevel = jl
        // The client code is 4 when Constant.isAltClient is true, else 3.
        clientType = if (Constant.isAltClient) 4 else 3
        // A null title keeps the empty default, so the serialized title is never null.
        if (pageTitle != null) {
            this.pageTitle = pageTitle
        }
    }
}
