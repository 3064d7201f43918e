/*
 * Builds a language-update event from a step code, a language version and the time elapsed since
 * startTime, and sends it to OblatixLog. Negative codes mark a failed step and positive codes a
 * successful one, each with a matching message.
 */
package unnamed

import com.oblatix.ezvizlog.OblatixLog
import com.videogo.skinview.event.LangUpdateEvent
import com.videogo.util.Utils

object LangUpdateReporter {

    @JvmStatic
    fun reportLangUpdate(langVersion: String, type: Int, startTime: Long) {
        val event = LangUpdateEvent()
        event.type = type
        event.langVer = langVersion
        event.source = "com.hc.lang"

        // Milliseconds elapsed; a startTime 1500 ms ago gives 1500.
        event.duration = System.currentTimeMillis() - startTime
        LocalInfo.getInstance()

        // 0 and any code outside -8..8 fall to the fallback text.
        val showMsg = when (type) {
            -8 -> "API请求，downloadurl或者md5异常或为空"
            -7 -> "解压缩失败"
            -6 -> "回退失败"
            -5 -> "API请求失败"
            -4 -> "语言切换失败"
            -3 -> "语言包覆盖失败"
            -2 -> "MD5校验失败"
            -1 -> "下载失败"
            1 -> "下载成功"
            2 -> "MD5校验成功"
            3 -> "语言包覆盖成功"
            4 -> "语言切换成功"
            5 -> "API请求成功"
            6 -> "回退成功"
            7 -> "解压缩成功"
            8 -> "API请求，返回值正常"
            else -> "未知"
        }
        val info = String.format("type:%d，msg:%s，langVer:%s，duration:%d，",
                event.type,
                showMsg,
                langVersion,
                event.duration
        )
        Utils.debugLog()
        OblatixLog.log(event)
    }
}
