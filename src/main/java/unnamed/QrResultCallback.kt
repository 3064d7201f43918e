/*
 * Receives the QrCodeResult that QrCodeParser delivers on the Android main thread.
 */
package unnamed

import com.mivarex.mira.qrcode.parse.entity.QrCodeResult

/**
 * 二维码解析函数调用方的回调接口
 *
 */
interface QrResultCallback {

    fun onQrCodeResult(result: QrCodeResult)
}
