/*
 * Matches only a list of exactly three parts, storing them as domain, serial number and verify
 * code with no model, so a four-part list is rejected here and fits TemplateNormal's count
 * instead.
 */
package com.mivarex.mira.qrcode.parse.templates

import com.mivarex.mira.qrcode.parse.entity.QrCodeResult
import com.mivarex.mira.qrcode.parse.entity.SECTION

class TemplateTrible : AbstractTemplate() { //三段：服务器名 + 序列号 + 验证码
    private val descriptionText = "3段:ServerName->SerialNo->VerifyCode"
    override val sections = arrayOf(SECTION.DOMAIN, SECTION.SERIAL_NO, SECTION.VERIFY_CODE)
    private val sampleCode = "www.qr-sample.example 213624181 UUMMSS"
    override fun parse(partList: List<String>): QrCodeResult? {
        // No content checks are made, so any three parts match, whatever their form.
        if (partList.size == sections.size) {
            //column match, so it match for this one.
            val result = QrCodeResult()
            result.domain = partList[0]  // ServerName
            result.serialNo = partList[1] // serial
            result.verifyCode = partList[2] // verifyCode
            return result
        }
        return null
    }
}
