// Stand-in for the Hikvision HCNetSDK Java binding (native library not available here).
package com.hikvision.netsdk;

public class NET_DVR_CONFIG {
    // base of the configuration structures handed to NET_DVR_GetDVRConfig / NET_DVR_SetDVRConfig
}
