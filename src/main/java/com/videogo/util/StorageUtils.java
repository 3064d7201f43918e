/*
 * Tells whether the external storage is mounted and how many bytes are free on it. Both size
 * methods return 0 when it is not mounted. Free space comes from StatFs, with File.getUsableSpace
 * as the fallback.
 */
package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Checks on the external storage (the SD card) where recordings, pictures and downloads go.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** True when the external storage is mounted and writable. */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on the external storage, 0 when it is not available. */
    public static long getSdCardFreeSize() {
        if (!isSdCardAvailable()) {
            return 0;
        }
        return freeBytes(Environment.getExternalStorageDirectory());
    }

    /** Bytes available to the app on the external storage, 0 when it is not available. */
    public static long getAvailableSize() {
        return getSdCardFreeSize();
    }

    private static long freeBytes(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes();
        } catch (RuntimeException e) {
            return dir.getUsableSpace();
        }
    }
}
