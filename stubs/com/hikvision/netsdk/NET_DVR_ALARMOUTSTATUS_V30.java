// Stand-in for the Hikvision HCNetSDK Java binding (native library not available here).
package com.hikvision.netsdk;

public class NET_DVR_ALARMOUTSTATUS_V30 extends NET_DVR_CONFIG {
    public byte[] Output = new byte[96];
}
