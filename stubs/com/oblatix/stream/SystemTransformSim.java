// Stand-in for the EZ stream client SDK (com.oblatix.stream; native library not available here).
// The stand-in converts nothing: the stream bytes go to the destination file as they are, and the
// progress reaches 100 when they are all written (negative on a write error).
package com.oblatix.stream;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SystemTransformSim {
    public static class TransPercent {
        public int percent;
    }

    private final int targetType;
    private final String srcPath;
    private final byte[] header;
    private final String destPath;
    private OutputStream out;
    private final TransPercent percent = new TransPercent();

    private SystemTransformSim(int targetType, String srcPath, byte[] header, String destPath) {
        this.targetType = targetType;
        this.srcPath = srcPath;
        this.header = header;
        this.destPath = destPath;
    }

    /** Converts the file srcPath into destPath. */
    public static SystemTransformSim create(int targetType, String srcPath, String destPath) {
        return new SystemTransformSim(targetType, srcPath, null, destPath);
    }

    /** Converts the stream that starts with header (then inputData) into destPath. */
    public static SystemTransformSim create(byte[] header, int headerLength, int targetType, String destPath) {
        byte[] h = new byte[Math.max(0, headerLength)];
        System.arraycopy(header, 0, h, 0, h.length);
        return new SystemTransformSim(targetType, null, h, destPath);
    }

    /** Returns 0 when started, -1 when the files cannot be opened. */
    public synchronized int start(String secretKey) {
        try {
            out = new FileOutputStream(destPath);
            if (srcPath != null) {
                try (InputStream in = new FileInputStream(srcPath)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                out.close();
                out = null;
                percent.percent = 100;
            } else {
                out.write(header);
            }
            return 0;
        } catch (IOException e) {
            percent.percent = -1;
            return -1;
        }
    }

    public synchronized int inputData(int dataType, byte[] data, int length) {
        if (out == null) {
            return -1;
        }
        try {
            out.write(data, 0, length);
            return 0;
        } catch (IOException e) {
            percent.percent = -1;
            return -1;
        }
    }

    public synchronized TransPercent getPercent() {
        return percent;
    }

    public synchronized void stop() {
        if (out != null) {
            try {
                out.close();
                percent.percent = 100;
            } catch (IOException e) {
                percent.percent = -1;
            }
            out = null;
        }
    }

    public synchronized void release() {
        stop();
    }
}
