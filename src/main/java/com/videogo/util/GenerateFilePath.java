/*
 * Builds the paths of album files and their thumbnails, and writes a captured picture with its
 * thumbnail. generateFilePath (or generatePicturePath for the current time) makes the camera's
 * folder under the album root. It returns a base path named from the cleaned serial and a
 * millisecond timestamp. generateThumbnailPath maps such a path to the same name inside a
 * thumbnails folder beside it, and saveCaptureFile writes both JPEGs through writeJpeg. Folders
 * are made as a side effect of the path methods, and a failed mkdirs gives null or false rather
 * than an exception.
 */
package com.videogo.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.Logger2;

/**
 * Names the files the app writes into the album: captures, recordings and downloads of a camera.
 * A file goes to ROOT/FOLDER/SERIAL_yyyyMMddHHmmssSSS (the caller adds the extension: .jpg, .mp4);
 * its thumbnail (cover picture) to the same name in the "thumbnails" folder beside it.
 */
public class GenerateFilePath {

    private static final String TAG = "GenerateFilePath";

    /** Folder of the thumbnails, next to the files they show. */
    public static final String THUMBNAIL_FOLDER = "thumbnails";

    /** Side of a thumbnail in pixels (the longer side). */
    private static final int THUMBNAIL_SIZE = 320;

    private GenerateFilePath() {
    }

    /**
     * The base path (no extension) of a new file of a camera, its folder made if needed.
     *
     * @param root         album folder
     * @param folderName   the camera's folder (its name or id); empty files it at the root
     * @param deviceSerial the device the camera belongs to
     * @param time         when the file was taken
     * @return the path, or null when the folder cannot be made
     */
    public static String generateFilePath(String root, String folderName, String deviceSerial, Calendar time) {
        // A missing root gives null, the same answer as a folder that cannot be made, so callers
        // check a single value.
        if (TextUtils.isEmpty(root)) {
            return null;
        }
        // An empty folder name puts the file straight into root. A non-empty one goes through
        // safeName, so "cam/1" stays one folder level, "cam_1".
        File dir = TextUtils.isEmpty(folderName) ? new File(root) : new File(root, safeName(folderName));
        // exists is checked first because mkdirs also returns false for a folder that is already
        // there.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger2.error(TAG, "cannot make folder " + dir);
            return null;
        }
        // A new SimpleDateFormat is made per call because the class is not thread-safe, and
        // Locale.US keeps the digits ASCII. A null time means now. The stamp is always 17 digits;
        // a time of 14:07:09.042 ends the stamp with 140709042.
        String stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US)
                .format((time == null ? Calendar.getInstance() : time).getTime());
        // Without a serial the name is the stamp alone; serial "AB/12" with stamp S gives
        // "AB_12_S".
        String name = TextUtils.isEmpty(deviceSerial) ? stamp : safeName(deviceSerial) + "_" + stamp;
        return new File(dir, name).getPath();
    }

    /**
     * The thumbnail base path of a file's base path: the same name in the thumbnails folder
     * beside it, the folder made if needed; null for no path or when the folder cannot be made.
     */
    public static String generateThumbnailPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        // For "/a/cam/X_1" the result is "/a/cam/thumbnails/X_1". A bare "X_1" has no parent and
        // gives the relative "thumbnails/X_1".
        File dir = parent == null ? new File(THUMBNAIL_FOLDER) : new File(parent, THUMBNAIL_FOLDER);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger2.error(TAG, "cannot make folder " + dir);
            return null;
        }
        return new File(dir, file.getName()).getPath();
    }

    /** The base path of a picture taken now (see {@link #generateFilePath(String, String, String, Calendar)}). */
    public static String generatePicturePath(String root, String folderName, String deviceSerial) {
        return generateFilePath(root, folderName, deviceSerial, Calendar.getInstance());
    }

    /**
     * Writes a picture and its thumbnail as JPEG files.
     *
     * @return true when both were written
     */
    public static boolean saveCaptureFile(Bitmap bitmap, String picturePath, String thumbnailPath) {
        // Nothing is written unless the bitmap and both paths are present.
        if (bitmap == null || TextUtils.isEmpty(picturePath) || TextUtils.isEmpty(thumbnailPath)) {
            return false;
        }
        // The full picture is written first at quality 90; if that fails, the thumbnail is never
        // tried.
        if (!writeJpeg(bitmap, picturePath, 90)) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap thumbnail = bitmap;
        // Only a picture whose longer side is over 320 is scaled, keeping its ratio: 1920x1080
        // gives scale 1/6, so 320x180. Math.max(1, ...) keeps a very thin picture from getting a
        // side of 0, which createScaledBitmap refuses.
        int longer = Math.max(width, height);
        if (longer > THUMBNAIL_SIZE) {
            float scale = THUMBNAIL_SIZE / (float) longer;
            thumbnail = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        boolean written = writeJpeg(thumbnail, thumbnailPath, 80);
        // Only the scaled copy is recycled; the caller's bitmap stays usable.
        if (thumbnail != bitmap) {
            thumbnail.recycle();
        }
        // When the thumbnail fails, the picture just written is removed, so the album does not
        // keep a picture without its cover.
        if (!written) {
            new File(picturePath).delete();
        }
        return written;
    }

    /**
     * Writes one JPEG, making the parent folder if needed. It returns compress's result, or false
     * when the folder cannot be made or the file cannot be opened. The stream is closed in
     * finally, and an error on close is ignored.
     */
    private static boolean writeJpeg(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Logger2.error(TAG, "cannot write " + path + ": " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** A name safe for a folder or file: path separators and the like become '_'. */
    private static String safeName(String name) {
        // The character class holds backslash, slash, colon, star, question mark, double quote,
        // both angle brackets and bar; each one becomes '_'.
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
