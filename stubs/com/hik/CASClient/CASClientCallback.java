// Stand-in for the Hikvision CAS client SDK (com.hik.CASClient; native library not available here).
package com.hik.CASClient;

public interface CASClientCallback {
    /** dataType 1 header, 2 stream data, 100 / 200 end of stream. */
    void onDataCallBack(int sessionHandle, int userData, int dataType, byte[] data, int length);

    /** messageType 30: download error with the code in errorCode. */
    void onMessageCallBack(int sessionHandle, int messageType, int userData, int errorCode, int reserved1, int reserved2);

    void onP2PStatus(int sessionHandle, int status);
}
