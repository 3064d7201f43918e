/*
 * Not a BaseRespV3 reply: the result comes in resultCode, and resultDes holds text that describes
 * it.
 */
package com.videogo.pre.http.bean.device.unbind;

/**
 * The cloud's answer to a request to unbind a device from the account that holds it: resultCode 0
 * is success; any other code is the reason it was refused.
 */
public class DeviceUnbindResultRes {
    public int resultCode;
    public String resultDes;
}
