/*
 * Stand-in for the JNI binding of the bsdiff native library (libbspatch) that merges an
 * incremental React bundle (a bsdiff patch) with the installed file. It hands the work on to the
 * served Java bspatch (io.sigpipe:jbsdiff), which reads the same BSDIFF40 patches.
 */
package com.videogo.bsdiff;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.sigpipe.jbsdiff.Patch;

public final class PatchUtils {

    private PatchUtils() {
    }

    /** Writes oldFile + patchFile to newFile; returns 0 on success, else -1. */
    public static int patch(String oldFile, String newFile, String patchFile) {
        try (OutputStream out = new FileOutputStream(newFile)) {
            Patch.patch(Files.readAllBytes(Paths.get(oldFile)), Files.readAllBytes(Paths.get(patchFile)), out);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
