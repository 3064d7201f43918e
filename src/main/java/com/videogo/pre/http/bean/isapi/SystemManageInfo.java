/*
 * Reads and writes the system volume; sysVolume is boxed and stays null when absent.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * System management settings of the hub (/ISAPI/SecurityCP/Configuration/systemManage).
 */
public class SystemManageInfo extends BaseResponseStatusResp {
    public Manage manage;

    public static class Manage {
        public Integer sysVolume;
    }
}
