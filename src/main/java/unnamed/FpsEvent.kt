/*
 * Stat event "app_fps" that carries a frame rate and a page name, which Gson writes as "fps" and
 * "pn".
 */
package unnamed

import com.google.gson.annotations.SerializedName

class FpsEvent(@SerializedName("fps") private var fps: Int, pageName: String) : StatEvent("app_fps") {
    @SerializedName("pn")
    private var pageName: String = pageName
}
