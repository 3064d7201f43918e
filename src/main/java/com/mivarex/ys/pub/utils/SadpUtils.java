/*
 * Logging helpers around the SADP singleton. callSadpMethod turns a method name into the matching
 * SADP call and logs either success or the last SADP error.
 */
package com.mivarex.ys.pub.utils;

import com.hikvision.sadp.Sadp;

import unnamed.LogHelper2;

/**
 * sadp相关组件的辅助类
 */

public final class SadpUtils {
    public static final String TAG = SadpUtils.class.getSimpleName();

    public static void logMethodResult(String sadpMethodName, int errorCode, boolean result) {
        LogHelper2.INSTANCE.logDebug(TAG, "sadp_method:" + sadpMethodName + " ,errorCode: " + errorCode +
                ", invokeSuccess:" + result);
    }

    public static void logSearchSuccess(String deviceSerial) {
        LogHelper2.INSTANCE.logDebug(TAG, "sadp search device successfully:deviceNo is" + deviceSerial);
    }

    /**
     * Synchronized on the class, so only one of these SADP calls runs at a time. Only the three
     * exact strings are recognised. Any other string leaves returnValue 0 and result false, so it
     * is logged as a failure with SADP_GetLastError.
     */
    public synchronized static void callSadpMethod(String method) {
        boolean result = false;
        int returnValue = 0;
        if ("SADP_Clearup()".equals(method)) {
            returnValue = Sadp.getInstance().SADP_Clearup();
        } else if ("SADP_SendInquiry()".equals(method)) {
            returnValue = Sadp.getInstance().SADP_SendInquiry();
        } else if ("SADP_Stop()".equals(method)) {
            result = Sadp.getInstance().SADP_Stop();
        }
        // SADP_Clearup and SADP_SendInquiry report success as the int 1, while SADP_Stop returns a
        // boolean.
        if(returnValue == 1 || result){
            logMethodResult(method, 0, true);
        }else{
            logMethodResult(method, Sadp.getInstance().SADP_GetLastError(), false);
        }
    }
}
