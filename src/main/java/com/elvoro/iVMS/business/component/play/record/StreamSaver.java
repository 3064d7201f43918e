/*
 * Owns at most one FileOutputStream at a time. start, write, getPath and the close inside stop all
 * lock on the saver, so a write never runs on a stream while it is being closed. A write after
 * stop returns false rather than throwing.
 */
package com.elvoro.iVMS.business.component.play.record;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a stream, as the player is fed it, to a file.
 */
public class StreamSaver {

    /** The file could not be made or written (start record failed). */
    public static final int ERROR_WRITE = 5500;

    /** Error of the last start or write that failed. */
    public int errorCode = -1;

    private FileOutputStream out;
    private String path;

    /** Opens (replaces) the file at path; false and {@link #errorCode} set when that fails. */
    public synchronized boolean start(String path) {
        // Closes any previous file first; the lock is re-entrant, so the nested stop does not
        // block. Calling start twice simply moves to the new file.
        stop(null);
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            // Makes missing parent folders. A bare file name has no parent and is resolved against
            // the working directory.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // An existing file at this path is truncated, not appended to.
            out = new FileOutputStream(file);
            // Updated only after the open succeeded, so getPath keeps the last path that opened.
            this.path = path;
            return true;
        } catch (IOException | RuntimeException e) {
            errorCode = ERROR_WRITE;
            return false;
        }
    }

    /** Appends the first size bytes of buffer; false when no file is open or the write fails. */
    public synchronized boolean write(byte[] buffer, int size) {
        // Covers a write before start or after stop.
        if (out == null) {
            errorCode = ERROR_WRITE;
            return false;
        }
        try {
            // A null buffer, or a size beyond the buffer's length, throws a runtime exception that
            // is caught below, so the call returns false with ERROR_WRITE.
            out.write(buffer, 0, size);
            return true;
        } catch (IOException | RuntimeException e) {
            errorCode = ERROR_WRITE;
            return false;
        }
    }

    /** Closes the file if one is open, then runs onClosed (may be null). */
    public void stop(Runnable onClosed) {
        // Only the close is locked. onClosed runs after the lock is released, so a slow callback
        // does not block writers, and a callback that calls back into the saver does not run under
        // its lock.
        synchronized (this) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the bytes written so far stay in the file
                }
                // Cleared even when close failed, so later writes fail cleanly instead of using a
                // broken stream.
                out = null;
            }
        }
        if (onClosed != null) {
            onClosed.run();
        }
    }

    /** Path of the file being written, or of the last one. */
    public synchronized String getPath() {
        return path;
    }
}
