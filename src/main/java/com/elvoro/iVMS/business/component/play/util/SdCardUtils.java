/*
 * Reports whether the primary external storage can be written and how many bytes are free on it.
 * RecordComponent's poll listener compares that number with its minimum.
 */
package com.elvoro.iVMS.business.component.play.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * State of the external storage that recordings are written to.
 */
public final class SdCardUtils {

    private SdCardUtils() {
    }

    /** True when the external storage is mounted for writing. */
    public static boolean isSdCardAvailable() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only is reported as unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on the external storage, 0 when it is not available. */
    public static long getAvailableSize() {
        if (!isSdCardAvailable()) {
            return 0;
        }
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return statFs.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
