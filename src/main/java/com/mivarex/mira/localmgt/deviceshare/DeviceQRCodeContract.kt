/*
 * Defines the callbacks the QR sharing presenter drives on its view: load a fetched code, show the
 * bitmap, show retry, or close.
 */
package com.mivarex.mira.localmgt.deviceshare

import android.graphics.Bitmap
import com.videogo.app.BaseContract

interface DeviceQRCodeContract {

    interface DeviceQRCodeView : BaseContract.View {
        fun loadQrCode(u: String)
        fun showQrBitmap(bitmap: Bitmap?)
        fun showRetryView()
        fun close()
    }

    interface Presener : BaseContract.Presenter {
    }
}
