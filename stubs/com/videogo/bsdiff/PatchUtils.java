/*
 * Stand-in for the JNI binding of the bsdiff native library (libbspatch) that merges an
 * incremental React bundle (a bsdiff patch) with the installed file. The native code is not here,
 * so no patch is applied: patch() answers -1 (failed), as the library does for a patch it cannot
 * apply, and the merged bundle then fails its hash check like any failed merge.
 */
package com.videogo.bsdiff;

public final class PatchUtils {

    private PatchUtils() {
    }

    /** Would write oldFile + patchFile to newFile; returns 0 on success, else an error code. */
    public static int patch(String oldFile, String newFile, String patchFile) {
        return -1;
    }
}
