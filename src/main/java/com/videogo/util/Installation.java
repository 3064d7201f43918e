/*
 * Keeps one random UUID per installation. The first id call writes it to the file INSTALLATION in
 * the app's files folder, reads it back and caches it in a static field. Later calls return the
 * cached text without touching the file.
 */
package com.videogo.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A random id of this installation, made on first use and kept in the app's files until the app
 * is removed.
 */
public final class Installation {

    private static final String FILE_NAME = "INSTALLATION";
    private static String id;

    private Installation() {
    }

    /**
     * Synchronized so that two threads on first use do not both write the file. Any IO error
     * becomes a RuntimeException and id stays null, so the next call tries again.
     */
    public static synchronized String id(Context context) {
        if (id == null) {
            File file = new File(context.getFilesDir(), FILE_NAME);
            try {
                if (!file.exists()) {
                    write(file);
                }
                id = read(file);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return id;
    }

    private static String read(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            // The id is the whole file, 36 bytes when write made it.
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static void write(File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }
}
