/*
 * Mutable holder filled by a QR parse template. deviceType and macIp keep no state of their own:
 * they read and write model and extInfo, so setting either alias changes the field behind it.
 * toString lists the stored fields except netMode.
 */
package com.mivarex.mira.qrcode.parse.entity

/**
 * What a parse template read from a device QR code: the columns of the QR text by SECTION
 * (server name, serial, verify code, model, type) and the marks some templates add.
 */
class QrCodeResult {
    /** ServerName column (SECTION.DOMAIN) */
    var domain: String? = null
    /** SECTION.SERIAL_NO */
    var serialNo: String? = null
    /** SECTION.VERIFY_CODE */
    var verifyCode: String? = null
    /** SECTION.MODE: device model */
    var model: String? = null
    /** SECTION.TYPE */
    var type: String? = null
    /** the extra column of the extended template */
    var extInfo: String? = null
    /** "HAP" when the device opens a HAP Wi-Fi hotspot */
    var hapFlag: String? = null
    /** The model, under the name the scanner hands on as the device type. */
    var deviceType: String?
        get() = model
        set(value) {
            // Writes through to model, so after deviceType = "X" model is "X" as well.
            model = value
        }
    /** The extra column (a W2S router's MAC), under the name the scanner hands on as MAC_IP. */
    var macIp: String?
        get() = extInfo
        set(value) {
            // Writes through to extInfo, so macIp and extInfo always hold the same value.
            extInfo = value
        }
    var netMode: String? = null

    override fun toString(): String {
        return "QrCodeResult(domain=$domain, serialNo=$serialNo, verifyCode=$verifyCode, model=$model, " +
            "type=$type, extInfo=$extInfo, hapFlag=$hapFlag)"
    }
}
