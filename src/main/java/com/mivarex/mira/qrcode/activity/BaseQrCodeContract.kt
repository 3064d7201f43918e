/*
 * Declares the callbacks BaseQrCodePresenter uses to report scan, image-decode and password-reset
 * outcomes back to the scanning activity.
 */
package com.mivarex.mira.qrcode.activity

import com.google.zxing.Result
import com.videogo.app.BaseContract

interface BaseQrCodeContract {
    interface Presenter :BaseContract.Presenter{
    }

    interface View : BaseContract.View{
        fun onScanSuccess(result: Result)
        fun onResetFail()
        fun onResetSuccess()
        fun onLoadQRCodeFail()
    }
}
