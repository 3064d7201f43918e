/*
 * Static java.io helpers for bundle files that mostly report failure through return values, false,
 * null or an error text, with streams closed in finally. Writes go through getOutputStream, which
 * makes missing parent folders; reads go through copy and readText as UTF-8. Deleting recurses
 * through folders, and moving tries a rename before falling back to copy and delete.
 */
package com.videogo.ezhybridnativesdk.nativemodules.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** File helpers of the React bundle update: bundle folders, bundle.json files, zip packages. */
public final class FileUtil {

    private FileUtil() {
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** True when path is missing, an empty file or a folder without files. */
    public static boolean isFileEmpty(String path) {
        // Precondition: path must not be null, since new File(null) throws NullPointerException.
        File f = new File(path);
        if (!f.exists()) {
            return true;
        }
        if (f.isDirectory()) {
            String[] names = f.list();
            return names == null || names.length == 0;
        }
        return f.length() == 0;
    }

    public static void deleteFile(String path) {
        if (path != null) {
            // The result is dropped, and a folder that still holds files is not removed.
            new File(path).delete();
        }
    }

    /** Deletes path, a file or a folder with all it holds. */
    public static void delFolder(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    /** Deletes what folder path holds, keeping the folder. */
    public static void deleteFiles(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
    }

    private static void delete(File f) {
        // Children go first because File.delete removes only empty folders; a plain file has null
        // children and is deleted straight away.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /** Moves from to to (the target's parent folders are made); false when it could not. */
    public static boolean renameTo(String from, String to) {
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null) {
            // Parents are made first so a move into a new folder can succeed; renameTo still fails
            // in cases such as different filesystems, which moveFile covers.
            parent.mkdirs();
        }
        return new File(from).renameTo(target);
    }

    public static boolean copyFile(Context context, String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = getOutputStream(context, to, false);
            copy(in, out);
            return true;
        } catch (IOException e) {
            // Any open, read or write error gives false; a partly written target may remain.
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Moves a file, by a rename or else by a copy and a delete. */
    public static boolean moveFile(Context context, String from, String to) {
        if (renameTo(from, to)) {
            return true;
        }
        if (copyFile(context, from, to)) {
            // The source is deleted only after a full copy, so a failed copy never loses it.
            deleteFile(from);
            return true;
        }
        return false;
    }

    /** A stream writing to path (its folders made first). */
    public static OutputStream getOutputStream(Context context, String path, boolean append) throws IOException {
        File f = new File(path);
        File parent = f.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return new FileOutputStream(f, append);
    }

    /** Writes data to dir/name, making dir. */
    public static void saveFileToSDCard(String dir, String name, byte[] data) throws IOException {
        OutputStream out = getOutputStream(null, dir + File.separator + name, false);
        try {
            // Errors are thrown to the caller here, unlike the boolean helpers, and the stream is
            // still closed.
            out.write(data);
        } finally {
            close(out);
        }
    }

    /** Text of a file; null when it cannot be read. */
    public static String readSDCardFile(Context context, String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return readText(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** Text of an asset of the app; null when there is none. */
    public static String readAssetsFile(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return readText(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Unpacks the zip file zipPath into folder outDir. Returns "" on success, else what went wrong.
     * Entries that would land outside outDir are refused.
     */
    public static String decompression(String zipPath, String outDir) {
        ZipInputStream zin = null;
        try {
            // Canonical paths resolve .. and symbolic links, so the prefix check below compares
            // real locations.
            File root = new File(outDir).getCanonicalFile();
            root.mkdirs();
            zin = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(root, entry.getName()).getCanonicalFile();
                // The added separator keeps a sibling such as out2 from matching out; an entry
                // ../x resolves beside root and ends the unpack, leaving files already written.
                if (!target.getPath().startsWith(root.getPath() + File.separator)) {
                    return "bad zip entry " + entry.getName();
                }
                if (entry.isDirectory()) {
                    // File entries make their own parents through getOutputStream, so zips without
                    // folder entries still unpack.
                    target.mkdirs();
                } else {
                    OutputStream out = getOutputStream(null, target.getPath(), false);
                    try {
                        // copy stops at the end of the current entry, since ZipInputStream reads
                        // -1 there.
                        copy(zin, out);
                    } finally {
                        close(out);
                    }
                }
            }
            return "";
        } catch (IOException e) {
            // Some IOExceptions carry no message; toString then gives at least the class name.
            return e.getMessage() == null ? e.toString() : e.getMessage();
        } finally {
            close(zin);
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        copy(in, bos);
        // The whole stream is buffered before decoding, so UTF-8 characters split across reads
        // stay intact.
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Up to 8192 bytes a read: 20000 bytes typically come as 8192, 8192 and 3616, then -1.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                // Close errors are swallowed so cleanup in finally never replaces the main result
                // or exception.
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
