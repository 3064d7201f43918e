/*
 * Gives the allowed system volume range under ManageCap as one reply object.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/systemManage/capabilities.
 */
public class SystemManageCapResp extends BaseResponseStatusResp {
    public ManageCap ManageCap;

    public static class ManageCap {
        public RangeResp sysVolume;
    }
}
