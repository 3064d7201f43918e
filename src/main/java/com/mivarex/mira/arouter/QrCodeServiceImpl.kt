/*
 * Passes a scanned reset-password payload to the activity only when that activity is a
 * BaseQrCodeActivity and the payload is non-null; otherwise the call does nothing. init keeps no
 * state.
 */
package com.mivarex.mira.arouter

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.qrcode.activity.BaseQrCodeActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.qrcode.QrCodeService
import com.videogo.pre.model.qrcode.QRResetPassword

@Route(path = "/qrcode/utils/service")
class QrCodeServiceImpl : QrCodeService {
    override fun handleResetPassword(password: QRResetPassword?, activity: BaseActivity?) {
        if (activity is BaseQrCodeActivity) {
            if (password != null) activity.resetPassword(password)
        }
    }
    override fun init(context: Context?) {}
}
