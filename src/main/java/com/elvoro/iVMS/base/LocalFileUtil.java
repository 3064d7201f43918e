/*
 * Builds time-stamped file names and full paths in an iVMS folder on the external storage. A
 * caller gets a name from getFileName and passes it to getFilePath, which makes the folder on
 * demand.
 */
package com.elvoro.iVMS.base;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names and places of the files the play components write (raw stream dumps and the like).
 */
public final class LocalFileUtil {

    /** Folder under the external storage that holds the files. */
    private static final String FOLDER = "iVMS";

    private LocalFileUtil() {
    }

    /**
     * A file name made of the kind of file, the channel name and the time, e.g.
     * "Original Code Stream_Camera 01_20240102030405.mp4".
     */
    public static String getFileName(String kind, String channelName) {
        // A fresh formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // time is the device's local time, so two names made within the same second for the same
        // kind and channel are equal.
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        // A null channel name gives "kind__time.mp4".
        return kind + "_" + (channelName == null ? "" : channelName) + "_" + time + ".mp4";
    }

    /** The full path of a file of that name in the app's folder, the folder made if needed. */
    public static String getFilePath(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), FOLDER);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the path is returned even when the folder
            // could not be made.
            dir.mkdirs();
        }
        return new File(dir, fileName).getPath();
    }
}
