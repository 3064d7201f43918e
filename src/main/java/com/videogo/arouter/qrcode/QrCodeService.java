/*
 * Single-method provider: another module passes in a parsed reset-password QR code together with
 * the BaseActivity that should process it.
 */
package com.videogo.arouter.qrcode;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.qrcode.QRResetPassword;

/**
 * Route service of the QR scanner (/qrcode/utils/service): a reset-password code handed in from
 * elsewhere is processed by the scanning screen it came from.
 */
public interface QrCodeService extends IProvider {

    void handleResetPassword(QRResetPassword password, BaseActivity activity);
}
