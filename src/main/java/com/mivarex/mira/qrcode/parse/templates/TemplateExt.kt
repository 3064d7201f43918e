/*
 * Matches lists of five or more parts whose fifth part DetectorType rejects, the complement of
 * TemplateDetector. The first three parts are copied as is, the fourth is trimmed into the model,
 * and the fifth is read only as a flag; parts beyond five are ignored.
 */
package com.mivarex.mira.qrcode.parse.templates

import com.mivarex.mira.qrcode.parse.entity.QrCodeResult
import com.mivarex.mira.qrcode.parse.entity.SECTION
import com.videogo.device.DetectorType

/**
 * 五段及以上，且最后一段不是探测器类型
 */
class TemplateExt : AbstractTemplate() {

    private val descriptionText = "5段以上:ServerName->SerialNo->VerifyCode->Mode->unknow"

    override val sections = arrayOf(
        SECTION.DOMAIN,
        SECTION.SERIAL_NO,
        SECTION.VERIFY_CODE,
        SECTION.MODE,
        SECTION.UNKNOWN
    )

    private val sampleCode = "www.qr-sample.example 213624181 UUMMSS DS-KB3221-WIP 8x wifi"

    override fun parse(partList: List<String>): QrCodeResult? {
        //部分设备 网址 + 序列号 + 验证码 + 型号 + ...
        if (partList.size >= sections.size && !DetectorType.isDetectorType(partList[sections.size - 1])) {//最后一段不是探测器类型
            //column match, so it match for this one.
            val result = QrCodeResult()
            result.domain = partList[0]  // ServerName
            result.serialNo = partList[1] // serial
            result.verifyCode = partList[2]

            result.model = trimToServerName(partList[3]) // model
            val columnStrCouldBeFlag = partList[4]
            // A CS-W2S model takes precedence: its fifth part goes to extInfo and no HAP check
            // runs. For the sample, model DS-KB3221-WIP and fifth part "8x" match neither branch,
            // so both fields stay unset.
            if (result.model!!.contains("CS-W2S")) {
                result.extInfo = columnStrCouldBeFlag
            } else if (columnStrCouldBeFlag.contains("HAP")) {
                result.hapFlag = "HAP"
            }
            return result
        }
        return null
    }
}
