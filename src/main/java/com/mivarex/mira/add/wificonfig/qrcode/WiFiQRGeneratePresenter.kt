/*
 * Reads the phone's current Wi-Fi connection and turns a network's SSID, password and encryption
 * type into a QR code for the view. loadWifiInfo either reports Wi-Fi as off, or sends the SSID
 * and then the SSID, stored password and encryption type found by matching the saved network list.
 * generateQRCode is a separate entry point: it sizes the code, wraps the data in a QrBitmapTask
 * and hands it to subscribeAsync with a BitmapSubscriber, whose onNext passes the bitmap to
 * showQRCode. The size lives in the companion, so every presenter instance shares it.
 */
package com.mivarex.mira.add.wificonfig.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.mivarex.mira.add.wificonfig.constants.WiFiEncyptType
import com.mivarex.mira.add.wificonfig.constants.WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX
import com.videogo.app.BasePresenter
import com.videogo.util.WifiInfoUtils
import unnamed.Logger2
import rx.Subscriber
import java.util.Hashtable
import java.util.concurrent.Callable

class WiFiQRGeneratePresenter(private val view: WiFiQRGenerateContract.WiFiQRGenerateView) : BasePresenter(view), WiFiQRGenerateContract.Presenter {

    companion object {
        @JvmField
        var qrSize = 0

        /**
         * Maps the saved network's allowed key management to an index: WPA-PSK, WPA-EAP and IEEE
         * 802.1X give WPA, a non-null first WEP key also gives WPA, and anything else gives NONE.
         */
        private fun getEncryptionType(wifiConfiguration: WifiConfiguration): PASSWORD_ENCRYPTION_TYPE_INDEX {
            return if (wifiConfiguration.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_PSK]) {
                PASSWORD_ENCRYPTION_TYPE_INDEX.WPA
            } else if (wifiConfiguration.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_EAP] || wifiConfiguration.allowedKeyManagement[WifiConfiguration.KeyMgmt.IEEE8021X]) {
                PASSWORD_ENCRYPTION_TYPE_INDEX.WPA
            } else if (wifiConfiguration.wepKeys[0] != null) {
                PASSWORD_ENCRYPTION_TYPE_INDEX.WPA
            } else {
                PASSWORD_ENCRYPTION_TYPE_INDEX.NONE
            }
        }
    }

    // 用于生成二维码
    class QrBitmapTask(private val encryptionType: PASSWORD_ENCRYPTION_TYPE_INDEX, private val ssid: String, private val password: String) : Callable<Bitmap?> {

        override fun call(): Bitmap? {
            return generateQrCode()
        }

        /**
         * Puts a backslash before each backslash and semicolon; for example, the name a;b becomes
         * a\;b.
         */
        private fun escapeField(value: String): String {
            val out = StringBuilder()
            for (c in value) {
                if (c == '\\' || c == ';') {
                    out.append('\\')
                }
                out.append(c)
            }
            return out.toString()
        }

        private fun generateQrCode(): Bitmap? {
            var qrBitmap: Bitmap? = null
            try {
                val sb = StringBuilder()
                sb.append("WIFI:T:")
                // encryptTypeNames is indexed by the enum ordinal, so its order must match the
                // declaration order of PASSWORD_ENCRYPTION_TYPE_INDEX.
                val encryptName = WiFiEncyptType.encryptTypeNames[encryptionType.ordinal]
                sb.append(encryptName)
                sb.append(';')
                sb.append("S:")
                // The SSID and password get a backslash before each ';' and '\',
                // so a ';' inside them does not end the field early.
                sb.append(escapeField(ssid))
                sb.append(';')
                sb.append("P:")
                sb.append(escapeField(password))
                sb.append(';')
                // 日志中不输出密码
                Logger2.log("OriginQRCode", "origin Value : WIFI:T:$encryptName;S:$ssid;P:***;")


                val writer = QRCodeWriter()
                val hints = Hashtable<EncodeHintType, Any?>()
                // UTF-8 is requested so that SSIDs or passwords with non-ASCII characters are
                // encoded as UTF-8 bytes.
                hints[EncodeHintType.CHARACTER_SET] = "utf-8"
                val bitMatrix = writer.encode(sb.toString(), BarcodeFormat.QR_CODE, qrSize, qrSize, hints)
                // Row-major buffer with one int per pixel: with qrSize 720 it holds 518,400
                // entries, and the point x=5, y=2 lands at index 2*720+5 = 1445.
                val pixels = IntArray(qrSize * qrSize)
                for (y in 0 until qrSize) {
                    for (x in 0 until qrSize) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * qrSize + x] = Color.BLACK
                        } else {
                            pixels[y * qrSize + x] = Color.WHITE
                        }
                    }
                }
                qrBitmap = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888)
                // A stride of qrSize matches the buffer's row length, so each buffer row maps to
                // one bitmap row.
                qrBitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize)

            } catch (e: WriterException) {
                e.printStackTrace()
            }

            return qrBitmap
        }
    }

    /**
     * Receives the task result from subscribeAsync; only onNext acts, handing the emitted value to
     * the view as a Bitmap, while completion and errors are ignored.
     */
    inner class BitmapSubscriber : Subscriber<Any?>() {

        override fun onCompleted() {

        }

        override fun onError(e: Throwable?) {
        }

        override fun onNext(t: Any?) {
            val qrBitmap = t as Bitmap
            view.showQRCode(qrBitmap)
        }
    }

    fun loadWifiInfo(context: Context) {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // 1)确定是否开启wifi
        if (wifiManager.isWifiEnabled) {
            val wifiInfo = wifiManager.getConnectionInfo()
            Logger2.log("WiFiQRGeneratePresenter", "wifiInfo:${wifiInfo!!}")
            // ssid
            val ssid = wifiInfo.ssid
            // getConnectionInfo reports the SSID wrapped in double quotes when it is valid UTF-8;
            // every double quote is removed before display and matching.
            val ssidWithoutQuotes = ssid.replace("\"", "")
            view.showSsid(ssidWithoutQuotes)
            // 获取加密类型
            val wifiConfigList = wifiManager.configuredNetworks
            var wifiConfiguration: WifiConfiguration? = null
            var encryptionType: PASSWORD_ENCRYPTION_TYPE_INDEX = PASSWORD_ENCRYPTION_TYPE_INDEX.NONE
            for (wc in wifiConfigList) {
                // 当前
                if (ssidWithoutQuotes == wc.SSID?.replace("\"", "") && wifiInfo.networkId == wc.networkId) {
                    wifiConfiguration = wc
                    encryptionType = getEncryptionType(wifiConfiguration)
                    break
                }
            }

            // password
            val password = WifiInfoUtils.getWifiPassword(context, ssidWithoutQuotes)
            view.showWifiInfo(ssidWithoutQuotes, password, encryptionType);
        } else {
            // 2)wifi未开启
            view.showWifiDisabled()
        }
    }

    /**
     * Builds the Wi-Fi QR code (QrBitmapTask) off the main thread and shows it (BitmapSubscriber).
     * The code is two thirds of the screen width when no size was set.
     */
    fun generateQRCode(context: Context, ssid: String?, password: String?, encryptionType: PASSWORD_ENCRYPTION_TYPE_INDEX?) {
        if (qrSize <= 0) {
            // Integer math; for example, a 1080-pixel-wide screen gives 1080*2/3 = 720.
            qrSize = context.resources.displayMetrics.widthPixels * 2 / 3
        }
        // Null inputs become NONE and empty strings, so the task always receives non-null values.
        val task = QrBitmapTask(encryptionType ?: PASSWORD_ENCRYPTION_TYPE_INDEX.NONE, ssid.orEmpty(), password.orEmpty())
        subscribeAsync(rx.Observable.fromCallable(task) as rx.Observable<Any?>, BitmapSubscriber())
    }

}
