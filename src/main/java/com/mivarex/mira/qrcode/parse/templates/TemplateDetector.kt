/*
 * Matches lists of five or more parts whose fifth part DetectorType accepts, copying the first
 * five into domain, serial, verify code, model and type, and ignoring any further parts.
 * TemplateExt takes the same lengths only when the fifth part is rejected, so at five or more
 * parts exactly one of the two matches.
 */
package com.mivarex.mira.qrcode.parse.templates

import com.mivarex.mira.qrcode.parse.entity.QrCodeResult
import com.mivarex.mira.qrcode.parse.entity.SECTION
import com.videogo.device.DetectorType

/**
 * 探测器二维码模板
 */
class TemplateDetector : AbstractTemplate() {

    private val descriptionText = "5段:ServerName->SerialNo->VerifyCode->Mode-TYPE"

    override val sections = arrayOf(
        SECTION.DOMAIN,
        SECTION.SERIAL_NO,
        SECTION.VERIFY_CODE,
        SECTION.MODE,
        SECTION.TYPE
    )

    private val sampleCode = "www.device-cloud.example 303333333 ABCDEF CS-T2-A T002"

    override fun parse(partList: List<String>): QrCodeResult? {
        if (partList.size >= sections.size && DetectorType.isDetectorType(partList[sections.size - 1])) {//最后一段是探测器类型
            //column match, so it match for this one.
            val result = QrCodeResult()
            result.domain = partList[0]  // ServerName
            result.serialNo = partList[1] // serial
            result.verifyCode = partList[2]
            // Unlike TemplateNormal and TemplateExt, the model is stored untrimmed here.
            result.model = partList[3] // model
            result.type = partList[4]
            return result
        }
        return null
    }
}
