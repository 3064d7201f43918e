/*
 * Thin pass-throughs to JsonUtils for turning objects into JSON and back.
 */
package unnamed

import com.videogo.util.JsonUtils

object JsonHelper {

    fun toJson(obj: Any?): String {
        return JsonUtils.toJson(obj)
    }

    fun <T> fromJson(json: String, classOfT: Class<T>): T {
        return JsonUtils.fromJson(json, classOfT)
    }
}
