// Stand-in for the Hikvision HCNetSDK Java binding (native library not available here).
package com.hikvision.netsdk;

public class NET_DVR_WIFI_CFG extends NET_DVR_CONFIG {
    public NET_DVR_WIFIETHERNET struEtherNet = new NET_DVR_WIFIETHERNET();
    public byte[] sEssid = new byte[32];
    public int dwMode;
    public int dwSecurity;
    public NET_DVR_WIFI_WPA wpa_psk = new NET_DVR_WIFI_WPA();
}
