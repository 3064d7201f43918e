// Stand-in for the Hikvision HCNetSDK Java binding (native library not available here).
package com.hikvision.netsdk;

public class NET_DVR_WIFIETHERNET {
    public byte[] byMACAddr = new byte[6];
}
