/*
 * Matches a single part only when it is exactly nine characters long, storing it as the serial
 * number and leaving every other field unset.
 */
package com.mivarex.mira.qrcode.parse.templates

import com.mivarex.mira.qrcode.parse.entity.QrCodeResult
import com.mivarex.mira.qrcode.parse.entity.SECTION

class TemplateSingleSerial : AbstractTemplate() { //只有一段序列号的模板
    private val descriptionText = "1段:SerialNo"
    override val sections = arrayOf(SECTION.SERIAL_NO)
    private val sampleCode = "213624181"
    override fun parse(partList: List<String>): QrCodeResult? {
        // The sample 213624181 has nine characters and passes; a ten-character part returns null.
        if (partList.size == sections.size && partList[0].length == 9) {
            //column match, so it match for this one.
            val result = QrCodeResult()
            result.serialNo = partList[0] // serial
            return result
        }
        return null
    }
}
