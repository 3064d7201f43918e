// Stand-in for the Hikvision HCNetSDK Java binding (native library not available here).
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int dwType, int lUserID, int lHandle);
}
