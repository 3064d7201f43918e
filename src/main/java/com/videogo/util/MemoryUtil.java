/*
 * Reports free space on the external storage. getAvailableSize asks StatFs and returns 0 when the
 * storage is not mounted. getAvailableSpace formats that count by dividing by 1024 until it fits a
 * unit.
 */
package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Free space of the storage the app saves pictures, recordings and downloads on (the external
 * storage): in bytes for checks before a download, and as text ("1.5 GB") for the album screen.
 */
public final class MemoryUtil {

    private MemoryUtil() {
    }

    /** Free bytes on the external storage; 0 when it is not mounted or cannot be read. */
    public static long getAvailableSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** The free space as text, in the largest unit that keeps it at 1 or more (B, KB, MB, GB). */
    public static String getAvailableSpace() {
        double size = getAvailableSize();
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // 1610612736 bytes divides to 1572864 KB, then 1536 MB, then 1.5 GB. Values under 1024
        // stay in bytes and print without decimals, and TB is the largest unit.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? String.format(Locale.US, "%d %s", (long) size, units[unit])
                : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
