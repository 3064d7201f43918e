// Stand-in for the Hikvision HCNetSDK Java binding (native library not available here): receives a preview's data.
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    void fRealDataCallBack(int playHandle, int dataType, byte[] buffer, int size);
}
