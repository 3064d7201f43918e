/*
 * Passes LAN discovery calls on to the SadpUtils of the pub utils package. init gets the Sadp
 * instance and logs its last error code as the result of "init()". callSadpMethod hands the method
 * name through unchanged.
 */
package com.videogo.util;

import com.hikvision.sadp.Sadp;

/**
 * SADP (LAN device discovery) helpers called at app start and from the LAN device list. The
 * method calls and their logging are those of com.mivarex.ys.pub.utils.SadpUtils.
 */
public final class SadpUtils {

    private SadpUtils() {
    }

    /** Loads the SADP SDK at app start so the first search does not wait for it. */
    public static void init() {
        Sadp sadp = Sadp.getInstance();
        com.mivarex.ys.pub.utils.SadpUtils.logMethodResult("init()", sadp.SADP_GetLastError(), true);
    }

    /** Calls the named SADP method ("SADP_Clearup()", "SADP_SendInquiry()", "SADP_Stop()") and logs its result. */
    public static void callSadpMethod(String method) {
        com.mivarex.ys.pub.utils.SadpUtils.callSadpMethod(method);
    }
}
