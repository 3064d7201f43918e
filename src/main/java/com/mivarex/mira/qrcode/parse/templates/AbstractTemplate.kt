/*
 * Base for the QR code templates: each subclass lists the sections it expects and turns a list of
 * parts into a QrCodeResult, or null when the parts do not fit.
 */
package com.mivarex.mira.qrcode.parse.templates

import android.text.TextUtils
import com.mivarex.mira.qrcode.parse.entity.QrCodeResult
import com.mivarex.mira.qrcode.parse.entity.SECTION

abstract class AbstractTemplate {

    abstract val sections: Array<SECTION>

    abstract fun parse(partList: List<String>): QrCodeResult?

    companion object {
        //删除"/"或空格后面的内容
        @JvmStatic
        protected fun trimToServerName(useDomain: String?): String? {
            var useDomain = useDomain
            if (TextUtils.isEmpty(useDomain)) {
                return useDomain
            }
            // Null or empty input returns above unchanged, and a cut happens only past index 0, so
            // "A-1/x y" becomes "A-1" while "/abc" stays whole.
            var index = useDomain!!.indexOf("/")
            if (index > 0) {
                useDomain = useDomain.substring(0, index)
            }
            index = useDomain!!.indexOf(" ")
            if (index > 0) {
                useDomain = useDomain.substring(0, index)
            }
            return useDomain
        }
    }
}
