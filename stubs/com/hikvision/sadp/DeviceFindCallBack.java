// Stand-in for the Hikvision SADP device discovery SDK (com.hikvision.sadp; native library not available here).
package com.hikvision.sadp;

public interface DeviceFindCallBack {
    void fDeviceFindCallBack(SADP_DEVICE_INFO deviceInfo);
}
