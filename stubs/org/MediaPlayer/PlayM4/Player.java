// Stand-in for the Hikvision PlayM4 play library (org.MediaPlayer.PlayM4.Player; native library not
// available here). Nothing is decoded or drawn: each port keeps the state the callers set (open stream
// or file, playing, paused, sound, callbacks, key) and answers from it. Data input while playing counts
// as shown frames (the display callback fires once for the first one; the picture size is the size of
// the SurfaceHolder given to play; a file that is not empty shows its first frame when it plays); data
// input while the pre-record flag is on goes to the pre-record callback, which is how callers record.
// Failures leave a code for getLastError(port).
package org.MediaPlayer.PlayM4;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.Calendar;

import standin.Images;

public class Player {
    // PlayM4 error codes
    static final int PLAYM4_NOERROR = 0;
    static final int PLAYM4_PARA_OVER = 1;
    static final int PLAYM4_ORDER_ERROR = 2;
    static final int PLAYM4_OPEN_FILE_ERROR = 7;
    static final int PLAYM4_BUF_OVER = 11;
    static final int PLAYM4_SUPPORT_FILE_ONLY = 14;
    static final int PLAYM4_SUPPORT_STREAM_ONLY = 15;

    static final int MAX_PORT = 32;
    /** Version reported by getSdkVersion: the stand-in's own, 0x0700 = 7.0. */
    static final int SDK_VERSION = 0x0700;

    public static class MPInteger {
        public int value;
    }

    public static class MPRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public static class MPSystemTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;
        public int ms;
    }

    private static final class Port {
        boolean streamOpen;
        String file;
        boolean playing;
        boolean paused;
        int speed;
        byte[] header;
        long bytesIn;
        long lastInputMillis;
        long playStartMillis;
        boolean shownFrame;
        SurfaceHolder holder;
        SurfaceTexture texture;
        int streamOpenMode;
        int decodeFrameType;
        int hardDecode;
        int displayBuf;
        int secretKeyType;
        byte[] secretKey;
        boolean preRecord;
        boolean syncToAudio;
        int currentFrame;
        PlayerCallBack.PlayerDisplayCB displayCB;
        PlayerCallBack.PlayerEncryptTypeCB encryptCB;
        PlayerCallBack.PlayerPlayEndCB endCB;
        PlayerCallBack.PlayerFileRefCB fileRefCB;
        PlayerCallBack.PlayerPreRecordCB preRecordCB;
        int lastError;
    }

    private static final Player instance = new Player();
    private final Port[] ports = new Port[MAX_PORT];
    private int soundPort = -1;

    public static Player getInstance() {
        return instance;
    }

    private synchronized Port port(int nPort) {
        return nPort >= 0 && nPort < MAX_PORT ? ports[nPort] : null;
    }

    private boolean fail(Port p, int code) {
        if (p != null) {
            p.lastError = code;
        }
        return false;
    }

    public int getSdkVersion() {
        return SDK_VERSION;
    }

    /** Takes the lowest free port, or -1 when all are in use. */
    public synchronized int getPort() {
        for (int i = 0; i < MAX_PORT; i++) {
            if (ports[i] == null) {
                ports[i] = new Port();
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean freePort(int nPort) {
        if (port(nPort) == null) {
            return false;
        }
        ports[nPort] = null;
        if (soundPort == nPort) {
            soundPort = -1;
        }
        return true;
    }

    public synchronized int getLastError(int nPort) {
        Port p = port(nPort);
        return p == null ? PLAYM4_PARA_OVER : p.lastError;
    }

    public synchronized boolean setSecretKey(int nPort, int keyType, byte[] key, int keyLenBits) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (key == null || keyLenBits > key.length * 8) {
            return fail(p, PLAYM4_PARA_OVER);
        }
        p.secretKeyType = keyType;
        p.secretKey = key.clone();
        return true;
    }

    public synchronized boolean setEncryptTypeCallBack(int nPort, int type, PlayerCallBack.PlayerEncryptTypeCB cb) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        p.encryptCB = cb;
        return true;
    }

    public synchronized boolean setDisplayCB(int nPort, PlayerCallBack.PlayerDisplayCB cb) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        p.displayCB = cb;
        return true;
    }

    public synchronized boolean setFileEndCB(int nPort, PlayerCallBack.PlayerPlayEndCB cb) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        p.endCB = cb;
        return true;
    }

    public synchronized boolean setFileRefCB(int nPort, PlayerCallBack.PlayerFileRefCB cb) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        p.fileRefCB = cb;
        return true;
    }

    public synchronized boolean setPreRecordFlag(int nPort, boolean flag) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        p.preRecord = flag;
        return true;
    }

    public synchronized boolean setPreRecordCallBack(int nPort, PlayerCallBack.PlayerPreRecordCB cb) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        p.preRecordCB = cb;
        return true;
    }

    public synchronized boolean setStreamOpenMode(int nPort, int mode) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (p.streamOpen) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        p.streamOpenMode = mode;
        return true;
    }

    public synchronized boolean setDisplayBuf(int nPort, int frames) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        p.displayBuf = frames;
        return true;
    }

    public synchronized boolean setDecodeFrameType(int nPort, int type) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        p.decodeFrameType = type;
        return true;
    }

    public synchronized boolean setHardDecode(int nPort, int hard) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        p.hardDecode = hard;
        return true;
    }

    public synchronized int getDecoderType(int nPort) {
        Port p = port(nPort);
        // Echoes the last setHardDecode value, whereas the library reports the decoder it actually
        // uses.
        return p == null ? -1 : p.hardDecode;
    }

    public synchronized boolean openStream(int nPort, byte[] header, int headerSize, int bufPoolSize) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (p.streamOpen || p.file != null) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        if (header == null || headerSize <= 0 || headerSize > header.length || bufPoolSize <= 0) {
            return fail(p, PLAYM4_PARA_OVER);
        }
        p.header = java.util.Arrays.copyOf(header, headerSize);
        p.streamOpen = true;
        return true;
    }

    public synchronized boolean closeStream(int nPort) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (!p.streamOpen) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        p.streamOpen = false;
        p.playing = false;
        return true;
    }

    public synchronized boolean openFile(int nPort, String path) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (p.streamOpen || p.file != null) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        if (path == null || !new File(path).isFile()) {
            return fail(p, PLAYM4_OPEN_FILE_ERROR);
        }
        p.file = path;
        final PlayerCallBack.PlayerFileRefCB cb = p.fileRefCB;
        if (cb != null) {
            cb.onFileRefDone(nPort);
        }
        return true;
    }

    public synchronized boolean closeFile(int nPort) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (p.file == null) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        p.file = null;
        p.playing = false;
        return true;
    }

    /** Counts the data as shown frames while playing; hands it to the pre-record callback when on. */
    public boolean inputData(int nPort, byte[] data, int size) {
        PlayerCallBack.PlayerDisplayCB display = null;
        PlayerCallBack.PlayerPreRecordCB preRecord = null;
        PlayerCallBack.PlayerEncryptTypeCB encrypt = null;
        int width = 0;
        int height = 0;
        synchronized (this) {
            Port p = port(nPort);
            if (p == null) {
                return false;
            }
            if (!p.streamOpen) {
                return fail(p, p.file != null ? PLAYM4_SUPPORT_STREAM_ONLY : PLAYM4_ORDER_ERROR);
            }
            if (data == null || size < 0 || size > data.length) {
                return fail(p, PLAYM4_PARA_OVER);
            }
            // Input is never refused for a full buffer, as bufPoolSize is not kept; the library
            // returns false with PLAYM4_BUF_OVER when its buffer pool is full.
            p.bytesIn += size;
            p.lastInputMillis = System.currentTimeMillis();
            if (p.preRecord) {
                preRecord = p.preRecordCB;
            }
            // Only the first non-empty input after play fires the display callback here; the
            // library calls it for every decoded frame.
            if (p.playing && !p.paused && !p.shownFrame && size > 0) {
                p.shownFrame = true;
                display = p.displayCB;
                encrypt = p.encryptCB;
                Rect r = frame(p);
                width = r.width();
                height = r.height();
            }
        }
        if (preRecord != null) {
            preRecord.onPreRecord(nPort, data, size);
        }
        if (encrypt != null) {
            // type 1: the stream plays with the key given (or needs none)
            encrypt.onEncrypt(nPort, 0, 0, 1);
        }
        if (display != null) {
            display.onDisplay(nPort, data, size, width, height, 0, 0, 0);
        }
        return true;
    }

    private static Rect frame(Port p) {
        if (p.holder != null && p.holder.getSurfaceFrame() != null) {
            return p.holder.getSurfaceFrame();
        }
        return new Rect();
    }

    private boolean startPlay(int nPort, SurfaceHolder holder, SurfaceTexture texture) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (!p.streamOpen && p.file == null) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        p.holder = holder;
        p.texture = texture;
        p.playing = true;
        p.paused = false;
        p.playStartMillis = System.currentTimeMillis();
        if (p.file != null && !p.shownFrame && new File(p.file).length() > 0) {
            // a file holds its frames: the first one shows as soon as it plays, from the
            // decoding thread as the library does it
            p.shownFrame = true;
            final PlayerCallBack.PlayerDisplayCB display = p.displayCB;
            final Rect r = frame(p);
            final int port = nPort;
            if (display != null) {
                new Thread(() -> display.onDisplay(port, new byte[0], 0, r.width(), r.height(), 0, 0, 0),
                        "PlayM4-file-" + nPort).start();
            }
        }
        return true;
    }

    public synchronized boolean play(int nPort, SurfaceHolder holder) {
        return startPlay(nPort, holder, null);
    }

    public synchronized boolean playEx(int nPort, SurfaceTexture texture) {
        return startPlay(nPort, null, texture);
    }

    public synchronized boolean stop(int nPort) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (!p.playing) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        p.playing = false;
        p.paused = false;
        p.shownFrame = false;
        return true;
    }

    public synchronized boolean pause(int nPort, int pause) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (!p.playing) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        p.paused = pause != 0;
        return true;
    }

    public synchronized boolean fast(int nPort) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (!p.playing) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        if (p.speed >= 4) {
            return fail(p, PLAYM4_PARA_OVER);
        }
        p.speed++;
        return true;
    }

    public synchronized boolean slow(int nPort) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (!p.playing) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        if (p.speed <= -4) {
            return fail(p, PLAYM4_PARA_OVER);
        }
        p.speed--;
        return true;
    }

    public synchronized boolean playSound(int nPort) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        soundPort = nPort;
        return true;
    }

    public synchronized boolean stopSound() {
        soundPort = -1;
        return true;
    }

    public synchronized boolean syncToAudio(int nPort, int sync) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        p.syncToAudio = sync != 0;
        return true;
    }

    public synchronized boolean renderPrivateData(int nPort, int intelType, int enable) {
        // Ignores both flags and only checks the port, while the library turns the drawing of that
        // private data on or off.
        return port(nPort) != null;
    }

    public synchronized boolean setVideoWindow(int nPort, int regionNum, SurfaceHolder holder) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        p.holder = holder;
        return true;
    }

    public synchronized boolean setVideoWindowEx(int nPort, int regionNum, SurfaceTexture texture) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        p.texture = texture;
        return true;
    }

    public synchronized boolean setDisplayRegion(int nPort, int regionNum, MPRect rect, SurfaceHolder holder, int enable) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        // Only the rectangle is checked and nothing is kept, so the region has no effect, while
        // the library shows that part of the picture in the given window.
        if (rect != null && (rect.right < rect.left || rect.bottom < rect.top)) {
            return fail(p, PLAYM4_PARA_OVER);
        }
        return true;
    }

    public synchronized boolean setDisplayRegionEx(int nPort, int regionNum, MPRect rect, SurfaceTexture texture, int enable) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (rect != null && (rect.right < rect.left || rect.bottom < rect.top)) {
            return fail(p, PLAYM4_PARA_OVER);
        }
        return true;
    }

    /** Size of the picture shown: the size of the surface given to play, once a frame was shown. */
    public synchronized boolean getPictureSize(int nPort, MPInteger width, MPInteger height) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (!p.shownFrame) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        Rect r = frame(p);
        width.value = r.width();
        height.value = r.height();
        return true;
    }

    /** Writes a plain picture of the shown size (nothing is decoded) into buffer. */
    public synchronized boolean getJPEG(int nPort, byte[] buffer, int bufferSize, MPInteger jpegSize) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (!p.shownFrame) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        Rect r = frame(p);
        byte[] jpeg = Images.jpeg(r.width(), r.height());
        if (buffer == null || jpeg.length > bufferSize || jpeg.length > buffer.length) {
            return fail(p, PLAYM4_BUF_OVER);
        }
        System.arraycopy(jpeg, 0, buffer, 0, jpeg.length);
        jpegSize.value = jpeg.length;
        return true;
    }

    /** Local clock time at which the last data came in (the stand-in reads no time from the stream). */
    public synchronized boolean getSystemTime(int nPort, MPSystemTime time) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (p.lastInputMillis == 0) {
            return fail(p, PLAYM4_ORDER_ERROR);
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(p.lastInputMillis);
        time.year = c.get(Calendar.YEAR);
        time.month = c.get(Calendar.MONTH) + 1;
        time.day = c.get(Calendar.DAY_OF_MONTH);
        time.hour = c.get(Calendar.HOUR_OF_DAY);
        time.min = c.get(Calendar.MINUTE);
        time.sec = c.get(Calendar.SECOND);
        time.ms = c.get(Calendar.MILLISECOND);
        return true;
    }

    /** File length in seconds; the stand-in reads no index from the file, so 0. */
    public synchronized long getFileTime(int nPort) {
        Port p = port(nPort);
        if (p == null) {
            return -1;
        }
        if (p.file == null) {
            fail(p, PLAYM4_SUPPORT_FILE_ONLY);
            return -1;
        }
        return 0;
    }

    public synchronized int getFileTotalFrames(int nPort) {
        Port p = port(nPort);
        if (p == null) {
            return -1;
        }
        if (p.file == null) {
            fail(p, PLAYM4_SUPPORT_FILE_ONLY);
            return -1;
        }
        // Always 0 for an open file, where the library returns the file's total frame count.
        return 0;
    }

    /** Seconds played since play started. */
    public synchronized int getPlayedTime(int nPort) {
        Port p = port(nPort);
        if (p == null) {
            return -1;
        }
        if (!p.playing) {
            fail(p, PLAYM4_ORDER_ERROR);
            return -1;
        }
        // Wall-clock seconds since play, counting paused time and ignoring speed, where the
        // library reports the position reached in the file.
        return (int) ((System.currentTimeMillis() - p.playStartMillis) / 1000);
    }

    public synchronized boolean setCurrentFrameNum(int nPort, int frame) {
        Port p = port(nPort);
        if (p == null) {
            return false;
        }
        if (p.file == null) {
            return fail(p, PLAYM4_SUPPORT_FILE_ONLY);
        }
        if (frame < 0) {
            return fail(p, PLAYM4_PARA_OVER);
        }
        // The number is only stored and never read, whereas the library moves file playback to
        // that frame.
        p.currentFrame = frame;
        return true;
    }
}
