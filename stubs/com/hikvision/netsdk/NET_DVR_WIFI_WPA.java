// Stand-in for the Hikvision HCNetSDK Java binding (native library not available here).
package com.hikvision.netsdk;

public class NET_DVR_WIFI_WPA {
    public int dwKeyLength;
    public byte[] sKeyInfo = new byte[64];
}
