/*
 * Extends BaseRespV3; data is null when the answer carries no device text.
 */
package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Answer of UserDeviceApi.isapi: meta as every v3 answer, data the device's ISAPI answer text.
 */
public class UserDeviceResp extends BaseRespV3 {
    public String data;
}
