// Stand-in for the EZ stream client SDK (com.oblatix.stream; native library not available here).
package com.oblatix.stream;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
