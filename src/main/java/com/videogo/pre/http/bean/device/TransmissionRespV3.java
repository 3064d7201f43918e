/*
 * Extends BaseRespV3; test isSuccess before reading data, which may then still be null.
 */
package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * v3 form of a device transmission answer: meta as every v3 answer, data the device's own answer
 * (JSON text).
 */
public class TransmissionRespV3 extends BaseRespV3 {
    public String data;
}
