/*
 * Does not extend BaseRespV3, so its outcome is read from resultCode rather than from meta.
 */
package com.videogo.pre.http.bean.device;

/**
 * Answer of a request tunnelled to a device through the cloud (DeviceApi.isapi / transmit):
 * resultCode 0 when the device answered, data holds the device's own answer (ISAPI XML or JSON).
 */
public class TransmissionResp {
    public int resultCode;
    public String resultDes;
    public String data;
}
