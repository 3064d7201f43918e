/*
 * Declares the view and presenter contract for the Wi-Fi QR screen: the presenter pushes the SSID,
 * the full Wi-Fi details, a disabled-Wi-Fi state or the finished QR bitmap to the view.
 */
package com.mivarex.mira.add.wificonfig.qrcode

import android.graphics.Bitmap
import com.mivarex.mira.add.wificonfig.constants.WiFiEncyptType
import com.videogo.app.BaseContract

interface WiFiQRGenerateContract {

    interface WiFiQRGenerateView : BaseContract.View {
        fun showQRCode(bitmap: Bitmap)
        fun showSsid(ssid: String)
        fun showWifiInfo(ssid: String, password: String, encryptionType: WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX)
        fun showWifiDisabled()
    }

    interface Presenter : BaseContract.Presenter
}
