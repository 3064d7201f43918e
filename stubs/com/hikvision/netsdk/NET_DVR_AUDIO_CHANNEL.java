// Stand-in for the Hikvision HCNetSDK Java binding (native library not available here).
package com.hikvision.netsdk;

public class NET_DVR_AUDIO_CHANNEL extends NET_DVR_CONFIG {
    public int dwChannelNum;
}
