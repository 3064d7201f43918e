/*
 * Matches only a list of exactly four parts: domain, serial number and verify code are copied, and
 * the model is cut at its first '/' or space.
 */
package com.mivarex.mira.qrcode.parse.templates

import com.mivarex.mira.qrcode.parse.entity.QrCodeResult
import com.mivarex.mira.qrcode.parse.entity.SECTION

class TemplateNormal : AbstractTemplate() {
    private val descriptionText = "4段:ServerName->SerialNo->VerifyCode->Mode"
    override val sections = arrayOf(
        SECTION.DOMAIN,
        SECTION.SERIAL_NO,
        SECTION.VERIFY_CODE,
        SECTION.MODE
    )
    private val sampleCode = "www.qr-sample.example 213624181 UUMMSS DS-KB3221-WIP"
    override fun parse(partList: List<String>): QrCodeResult? {
        if (partList.size == sections.size) {
            //column match, so it match for this one.
            val result = QrCodeResult()
            result.domain = partList[0]  // ServerName
            result.serialNo = partList[1] // serial
            result.verifyCode = partList[2]
            // For the sample, DS-KB3221-WIP has no separator and is kept whole, while
            // "DS-KB3221-WIP/2" would become "DS-KB3221-WIP".
            result.model = trimToServerName(partList[3]) // model
            return result
        }
        return null
    }
}
