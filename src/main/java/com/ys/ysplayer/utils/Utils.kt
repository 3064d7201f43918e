/*
 * Stateless static helpers for the player, each marked @JvmStatic so Java code can call them on
 * the class: stream-error reporting, rectangle clamping, MD5 hashing, file checks, IP validation,
 * play-type labels and JPEG thumbnail writing. Error reporting flows one way, from the String
 * overload, which parses the text, into the JSONObject overload, which builds and logs the events.
 * There are no fields or shared state, so the calls need no particular order.
 */
package com.ys.ysplayer.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import com.oblatix.ezvizlog.OblatixLog
import com.oblatix.stream.InitParam
import com.google.common.hash.Hashing
import com.ys.ysplayer.log.app.AppMonitorErrorEvent
import com.ys.ysplayer.log.app.AppStreamParamEvent
import com.ys.ysplayer.param.DeviceParam
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.json.JSONObject

object Utils {
    @JvmStatic
    fun debugToast(context: Context, content: () -> String) {
    }
    /**
     * Reports only when both params are non-null and the "r" field is nonzero, and a missing "r"
     * counts as 0, so nothing is sent. The error code, the "des" text and the "uuid" session id go
     * into an error event and a stream-param event, which are logged together as one group.
     */
    @JvmStatic
    fun reportStreamError(businessType: String, operationType: String, jsonObject: JSONObject, deviceInfo: DeviceParam?, initParam: InitParam?) {
        if (deviceInfo == null || initParam == null) {
            return
        }
        val r = jsonObject.optInt("r", 0)
        if (r != 0) {
            val errorEvent = AppMonitorErrorEvent(businessType, operationType)
            errorEvent.errorCode = r
            errorEvent.errorDesc = jsonObject.optString("des")
            val sessionId = jsonObject.optString("uuid")!!
            val streamParamEvent = AppStreamParamEvent(errorEvent, deviceInfo, sessionId, initParam)
            OblatixLog.group(errorEvent, streamParamEvent)
        }
    }

    /**
     * Null or empty text is ignored; otherwise it is parsed and passed to the JSONObject overload,
     * and a parse failure is only logged as a warning, never thrown.
     */
    @JvmStatic
    fun reportStreamError(businessType: String, operationType: String, json: String?, deviceInfo: DeviceParam?, initParam: InitParam?) {
        if (json.isNullOrEmpty()) {
            return
        }
        try {
            val obj = JSONObject(json)
            reportStreamError(businessType, operationType, obj, deviceInfo, initParam)
        } catch (t: Exception) {
            LogHelper.w("PlayerComponent", t);
        }
    }

    /**
     * Moves curRect in place so it lies inside orgRect without changing its size, or replaces it
     * with orgRect when it is wider or taller. Example: org (0,0,100,100) and cur (80,-10,120,30)
     * give top 0 and bottom 40, then right 100 and left 60.
     */
    @JvmStatic
    fun judgeRect(orgRect: Rect, curRect: Rect) {
        val orgWidth = orgRect.right - orgRect.left
        val orgHeight = orgRect.bottom - orgRect.top
        val curWidth = curRect.right - curRect.left
        val curHeight = curRect.bottom - curRect.top
        if (curWidth <= orgWidth && curHeight <= orgHeight) {
            if (curRect.left < orgRect.left) {
                curRect.left = orgRect.left;
            }
            curRect.right = curRect.left + curWidth;
            if (curRect.top < orgRect.top) {
                curRect.top = orgRect.top;
            }
            curRect.bottom = curRect.top + curHeight;
            if (curRect.right > orgRect.right) {
                curRect.right = orgRect.right;
                curRect.left = curRect.right - curWidth;
            }
            if (curRect.bottom > orgRect.bottom) {
                curRect.bottom = orgRect.bottom;
                curRect.top = curRect.bottom - curHeight;
            }
        } else {
            curRect.left = orgRect.left;
            curRect.right = orgRect.right;
            curRect.top = orgRect.top;
            curRect.bottom = orgRect.bottom;
        }
    }

    /**
     * Hashes the lowercase hex digest from the first MD5 pass a second time, so the result is
     * again a 32-character hex string.
     */
    @JvmStatic
    fun getTwiceMD5String(str: String?): String? {
        return if (str == null) null else getMD5String(getMD5String(str))
    }

    @JvmStatic
    fun getMD5String(str: String?): String? {
        if (str == null) {
            return null
        } else {
            val hashFunction = Hashing.md5()
            return hashFunction.hashBytes(str.toByteArray(Charsets.UTF_8)).toString()
        }
    }

    /**
     * A missing file also reads as empty, because File.length returns 0 for a path that does not
     * exist.
     */
    @JvmStatic
    fun isFileEmpty(path: String?): Boolean {
        return if (path.isNullOrEmpty()) {
            true
        } else File(path).length() == 0L
    }

    @JvmStatic
    fun deleteFile(path: String?) {
        if (path.isNullOrEmpty()) {
            return
        }
        val temp = File(path)
        // If the file cannot be deleted right away, it is queued for deletion when the JVM exits
        // instead.
        if (!temp.delete()) {
            temp.deleteOnExit()
        }
    }

    @JvmStatic
    fun isIpV4(ip: String?): Boolean {
        if (ip.isNullOrEmpty()) {
            return false
        }
        // Each octet allows 0 to 255, with optional leading zeros up to three digits, and
        // surrounding whitespace is trimmed before matching.
        val ipV4 = "^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)\\.){3}(25[0-5]|2[0-4]\\d|[01]?\\d\\d?)\$"
        val r = Regex(ipV4)
        return r.matches(ip.trim())
    }

    @JvmStatic
    fun isIpV6(ip: String?): Boolean {
        if (ip.isNullOrEmpty()) {
            return false
        }
        // The alternatives cover the full eight-group form and forms with a :: run at the start,
        // middle or end, and matches requires the whole trimmed string to fit one of them.
        val ipV6 = "^([\\da-fA-F]{1,4}:){7}[\\da-fA-F]{1,4}" +
                "|^:((:[\\da-fA-F]{1,4}){1,6}|:)" +
                "|^:((:[\\da-fA-F]{1,4}){1,6}|:)" +
                "|^[\\da-fA-F]{1,4}:((:[\\da-fA-F]{1,4}){1,5}|:)" +
                "|^([\\da-fA-F]{1,4}:){2}((:[\\da-fA-F]{1,4}){1,4}|:)" +
                "|^([\\da-fA-F]{1,4}:){2}((:[\\da-fA-F]{1,4}){1,4}|:)" +
                "|^([\\da-fA-F]{1,4}:){3}((:[\\da-fA-F]{1,4}){1,3}|:)" +
                "|^([\\da-fA-F]{1,4}:){4}((:[\\da-fA-F]{1,4}){1,2}|:)" +
                "|^([\\da-fA-F]{1,4}:){4}((:[\\da-fA-F]{1,4}){1,2}|:)" +
                "|^([\\da-fA-F]{1,4}:){5}:([\\da-fA-F]{1,4})?" +
                "|^([\\da-fA-F]{1,4}:){6}:" +
                "|^([\\da-fA-F]{1,4}:){6}:"
        val r = Regex(ipV6)
        return r.matches(ip.trim())
    }

    @JvmStatic
    fun getPlayTypeString(playType: Int, initParam: InitParam?): String {
        val result: String
        when (playType) {
            0 -> result = "流媒体"
            1 -> {
                var appendix = ""
                // The V3 suffix is added only for P2P, when initParam reports iP2PVersion 3; the
                // other codes ignore initParam.
                if (initParam != null && initParam.iP2PVersion == 3) {
                    appendix = "V3"
                }
                result = "P2P$appendix"
            }
            2 -> result = "内网直连"
            3 -> result = "外网直连"
            4 -> result = "云存储"
            5 -> result = "云存储录像"
            6 -> result = "反向直连"
            7 -> result = "NETSDK"
            else -> result = "未知"
        }
        return result
    }

    @JvmStatic
    fun decodeThumbnail(bitmap: Bitmap?, thumbnailFilePath: String?): Boolean {
        if (thumbnailFilePath == null || bitmap == null) {
            return false
        }
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(File(thumbnailFilePath))

            // Width and height are halved together until both fit within 480x360, which keeps the
            // aspect ratio; for example, 1920x1080 becomes 960x540 and then 480x270.
            val cutWidth = 480
            val cutHeight = 360
            var width = bitmap.width
            var height = bitmap.height

            while (width > cutWidth || height > cutHeight) {
                width /= 2
                height /= 2
            }
            val bmp = Bitmap.createScaledBitmap(bitmap, width, height, false)
            if (null == bmp) {
                return false
            }

            // The image is written as JPEG at quality 100; the stream is closed in finally, and
            // any close error is ignored.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            return true
        } catch (e: IOException) {
            LogHelper.w("PlayerComponent", e);
            return false
        } finally {
            if (out != null) {
                try {
                    out.close()
                } catch (e: IOException) {
                }

            }
        }
    }
    /**
     * Codes -1 through 7 pass through unchanged, and any other value maps to -1.
     */
    @JvmStatic
    fun convertPlayType(sdkPlayType: Int): Int {
        when (sdkPlayType) {
            -1 -> return -1
            0 -> return 0
            1 -> return 1
            2 -> return 2
            3 -> return 3
            4 -> return 4
            5 -> return 5
            6 -> return 6
            7 -> return 7
            else -> return -1
        }
    }
}
