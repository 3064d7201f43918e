/*
 * Adds one field, tempId, to what BaseRespV3 carries.
 */
package com.videogo.pre.model.qrcode;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * A temporary user id for a device share QR code.
 */
public class TempUserInfoResp extends BaseRespV3 {
    public String tempId;
}
