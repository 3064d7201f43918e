/*
 * Carries a device's key as a string in encryptKey, next to the meta of the base reply.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * A device's encryption key (video encryption password).
 */
public class DeviceEncryptKeyResp extends BaseRespV3 {
    public String encryptKey;
}
