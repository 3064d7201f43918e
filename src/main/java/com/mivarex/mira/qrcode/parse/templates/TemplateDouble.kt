/*
 * Matches only a list of exactly two parts, storing the first as domain and the second as serial
 * number; any other count yields null.
 */
package com.mivarex.mira.qrcode.parse.templates

import com.mivarex.mira.qrcode.parse.entity.QrCodeResult
import com.mivarex.mira.qrcode.parse.entity.SECTION

/**
 * 两段：服务器名 + 序列号
 */
class TemplateDouble : AbstractTemplate() {

    private val descriptionText = "2段:ServerName->SerialNo"

    override val sections = arrayOf(SECTION.DOMAIN, SECTION.SERIAL_NO)

    /**
     * The sample has two parts, so it matches here; no check is made on either part's content.
     */
    private val sampleCode = "www.qr-sample.example 213624181"

    override fun parse(partList: List<String>): QrCodeResult? {
        if (partList.size == sections.size) {
            //column match, so it match for this one.
            val result = QrCodeResult()
            result.domain = partList[0]  // ServerName
            result.serialNo = partList[1] // serial
            return result
        }
        return null
    }
}
