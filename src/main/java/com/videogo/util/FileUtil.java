/*
 * File system helpers that take paths as strings and turn a null or empty path into false or 0
 * instead of an exception; only copyFile throws, with IOException from opening or copying.
 */
package com.videogo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** True when a file or folder exists at the path. */
    public static boolean isFileExist(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return isFileExist(path);
    }

    /** Deletes the file (a folder with everything in it); true when nothing is left. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are deleted first because File.delete removes only an empty folder;
                    // their results are not checked, and the final test on the folder decides the
                    // answer.
                    delete(child);
                }
            }
        }
        // A path that is already missing counts as deleted: delete fails, but !exists is true, so
        // the method returns true.
        return file.delete() || !file.exists();
    }

    /** Size of the file in bytes, 0 when there is none. */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        // A folder also gives 0, because only regular files count.
        return file.isFile() ? file.length() : 0;
    }

    /** Copies the file over the target (made with its folders if needed). */
    public static void copyFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // mkdirs creates every missing level; its result is not checked, so a failure shows up
            // when the output stream opens.
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            IOUtil.copy(in, out);
        } finally {
            // Both streams are closed whatever happened, including the case where the input opened
            // and opening the output then failed.
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(out);
        }
    }
}
