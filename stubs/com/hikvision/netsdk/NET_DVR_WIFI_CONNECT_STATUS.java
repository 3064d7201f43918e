// Stand-in for the Hikvision HCNetSDK Java binding (native library not available here).
package com.hikvision.netsdk;

public class NET_DVR_WIFI_CONNECT_STATUS extends NET_DVR_CONFIG {
    /** 0 not connected, 1 connected, 2 failed, 3 connecting. */
    public byte byCurStatus;
    public int dwErrorCode;
}
