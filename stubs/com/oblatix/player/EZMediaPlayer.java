// Stand-in for the EZ media player SDK (com.oblatix.player; native library not available here).
// Nothing is connected, decoded or drawn. start() plays a channel of a device that
// standin.DeviceRegistry knows (serial and channel from the InitParam) and reports it to the
// listeners on a thread of the player, as the SDK does: prepared, the connection path, the
// picture size (the device's "resolution" setting) and playing; an unknown device, channel or a
// wrong secret key ends in onError. A live stream of a device added by its address (stream inhibit 31) plays through
// the HCNetSDK stand-in's preview on the session the caller logged in (iNetSDKUserId); its refusal is an SDK error
// (50000 + its last error). The player keeps its state (playing, paused, sound, hard
// decoding, recording) for the code to read; a capture writes a small picture of that size, a
// recording writes a short description of what was recorded to the file the code names.
package com.oblatix.player;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.DeviceRegistry;
import standin.Images;
import standin.StandInDevice;
import standin.Streams;

public class EZMediaPlayer {
    // detail error codes of the stand-in (callers convert 1..9999 into 26xxxx)
    static final int ERR_DEVICE_NOT_FOUND = 2;
    static final int ERR_CHANNEL = 3;
    static final int ERR_NOT_PLAYING = 4;
    static final int ERR_FILE = 5;
    static final int ERR_SECRET_KEY = 45;

    public enum MediaError {
        MEDIA_ERROR_UNKNOWN,
        MEDIA_ERROR_NO_SURFACE,
        MEDIA_ERROR_OUTOF_MEMORY,
        MEDIA_ERROR_TIMEOUT,
        MEDIA_ERROR_SECRET_KEY
    }

    public enum MediaInfo {
        MEDIA_INFO_PLAY_PREPARED,
        MEDIA_INFO_START_PLAYING,
        MEDIA_INFO_VIDEO_SIZE_CHANGED,
        MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM,
        MEDIA_INFO_SWITCH_TO_P2P,
        MEDIA_INFO_SWITCH_TO_DIRECT_INNER,
        MEDIA_INFO_SWITCH_TO_DIRECT_OUTER,
        MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE,
        MEDIA_INFO_NEED_TOKENS,
        MEDIA_INFO_PLAYING_FINISH
    }

    public interface OnErrorListener {
        boolean onError(EZMediaPlayer player, MediaError error, int detailErrorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(EZMediaPlayer player, MediaInfo info);
    }

    public interface OnCompletionListener {
        void onCompletion(EZMediaPlayer player);
    }

    public interface OnDelayListener {
        void onDelay(EZMediaPlayer player, float delay);
    }

    public interface OnStreamDataListener {
        void onDataCallBack(int dataType, byte[] data, int length);
    }

    public static class EZOSDTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;
    }

    protected final EZStreamClientManager manager;
    protected final InitParam initParam;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "EZMediaPlayer");
        t.setDaemon(true);
        return t;
    });

    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnCompletionListener completionListener;
    private OnDelayListener delayListener;
    private OnStreamDataListener streamDataListener;
    private String secretKey;
    private boolean hard;
    private SurfaceHolder holder;
    private SurfaceTexture texture;
    private long[] displayRegion;

    private volatile boolean playing;
    private volatile boolean paused;
    private boolean sound;
    private int clientType = -1;
    private int videoWidth;
    private int videoHeight;
    private int playbackRate = 1;
    private int convertBitrate;
    private int convertResolution;
    private int convertFrameRate;
    /** Stream time at which playing started or was last sought/resumed, and the clock time then. */
    private long streamTimeAtMark;
    private long clockAtMark;
    private OutputStream recording;
    /** The HCNetSDK preview this player plays, -1 when none. */
    private int netSdkPreview = -1;
    private long recordStart;

    public EZMediaPlayer(EZStreamClientManager manager, InitParam initParam) {
        this.manager = manager;
        this.initParam = initParam;
    }

    public synchronized void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public synchronized void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public synchronized void setCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public synchronized void setOnDelayListener(OnDelayListener listener) {
        delayListener = listener;
    }

    public synchronized void setOnStreamDataListener(OnStreamDataListener listener) {
        streamDataListener = listener;
    }

    public synchronized void setSecretKey(String key) {
        secretKey = key;
    }

    public synchronized void setHard(boolean hard) {
        this.hard = hard;
    }

    public synchronized boolean isHard() {
        return hard;
    }

    public synchronized boolean switchToHard(boolean hard) {
        if (!playing) {
            return false;
        }
        this.hard = hard;
        return true;
    }

    public synchronized void setDisplay(SurfaceHolder holder) {
        this.holder = holder;
    }

    public synchronized void setDisplayEx(SurfaceTexture texture) {
        this.texture = texture;
    }

    /** Shows a part of the picture; all -1 shows the whole picture again. */
    public synchronized boolean setDisplayRegion(long left, long top, long right, long bottom) {
        if (!playing) {
            return false;
        }
        if (left == -1 && top == -1 && right == -1 && bottom == -1) {
            displayRegion = null;
            return true;
        }
        if (right <= left || bottom <= top) {
            return false;
        }
        displayRegion = new long[]{left, top, right, bottom};
        return true;
    }

    public synchronized boolean setPlaybackConvert(int bitrate, int resolution, int frameRate) {
        convertBitrate = bitrate;
        convertResolution = resolution;
        convertFrameRate = frameRate;
        return true;
    }

    protected StandInDevice device() {
        return initParam == null ? null : DeviceRegistry.bySerial(initParam.szDevSerial);
    }

    private boolean isPlayback() {
        return initParam != null && (initParam.szStartTime != null || initParam.szFileID != null);
    }

    /** Starts playing on the player's thread; the outcome comes to the listeners. */
    public void start() {
        worker.execute(this::connect);
    }

    private void connect() {
        StandInDevice device = device();
        if (device == null) {
            error(MediaError.MEDIA_ERROR_UNKNOWN, ERR_DEVICE_NOT_FOUND);
            return;
        }
        int channel = initParam.iChannelNumber;
        if (channel < 1 || channel > device.channels) {
            error(MediaError.MEDIA_ERROR_UNKNOWN, ERR_CHANNEL);
            return;
        }
        String key;
        synchronized (this) {
            key = secretKey;
        }
        if (device.encrypted && (key == null || !key.equals(device.verificationCode))) {
            error(MediaError.MEDIA_ERROR_SECRET_KEY, ERR_SECRET_KEY);
            return;
        }
        if (initParam.iStreamInhibit == 31 && !isPlayback()) {
            NET_DVR_PREVIEWINFO preview = new NET_DVR_PREVIEWINFO();
            preview.lChannel = initParam.iNetSDKChannelNumber > 0 ? initParam.iNetSDKChannelNumber : channel;
            preview.dwStreamType = initParam.iStreamType == 2 ? 1 : 0;
            int handle = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(initParam.iNetSDKUserId, preview, null);
            if (handle < 0) {
                error(MediaError.MEDIA_ERROR_UNKNOWN, 50000 + HCNetSDK.getInstance().NET_DVR_GetLastError());
                return;
            }
            synchronized (this) {
                netSdkPreview = handle;
            }
        }
        int type;
        MediaInfo path;
        boolean local = initParam.iStreamInhibit == 31
                || (device.address != null && device.address.equals(initParam.szDevLocalIP));
        if (local) {
            type = Streams.CLIENT_TYPE_DIRECT_INNER;
            path = MediaInfo.MEDIA_INFO_SWITCH_TO_DIRECT_INNER;
        } else if ((initParam.iStreamInhibit & 4) == 0 && initParam.iP2PVersion > 0) {
            type = Streams.CLIENT_TYPE_P2P;
            path = MediaInfo.MEDIA_INFO_SWITCH_TO_P2P;
        } else {
            type = Streams.CLIENT_TYPE_PRIVATE_STREAM;
            path = MediaInfo.MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM;
        }
        synchronized (this) {
            clientType = type;
            videoWidth = device.videoWidth;
            videoHeight = device.videoHeight;
            streamTimeAtMark = isPlayback() ? parseTime(initParam.szStartTime) : System.currentTimeMillis();
            clockAtMark = System.currentTimeMillis();
            paused = false;
            playing = true;
        }
        Streams.playing(device.serial, channel, type);
        info(MediaInfo.MEDIA_INFO_PLAY_PREPARED);
        info(path);
        if (videoWidth > 0 && videoHeight > 0) {
            info(MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED);
        }
        info(MediaInfo.MEDIA_INFO_START_PLAYING);
    }

    private void error(MediaError error, int code) {
        OnErrorListener l;
        synchronized (this) {
            l = errorListener;
        }
        if (l != null) {
            l.onError(this, error, code);
        }
    }

    private void info(MediaInfo info) {
        OnInfoListener l;
        synchronized (this) {
            l = infoListener;
        }
        if (l != null && playing) {
            l.onInfo(this, info);
        }
    }

    public synchronized void stop() {
        if (recording != null) {
            stopRecordingEx();
        }
        if (playing && initParam != null) {
            Streams.stopped(initParam.szDevSerial, initParam.iChannelNumber);
        }
        if (netSdkPreview >= 0) {
            HCNetSDK.getInstance().NET_DVR_StopRealPlay(netSdkPreview);
            netSdkPreview = -1;
        }
        playing = false;
        paused = false;
        sound = false;
    }

    public void release() {
        stop();
        synchronized (this) {
            errorListener = null;
            infoListener = null;
            completionListener = null;
            delayListener = null;
            streamDataListener = null;
        }
        worker.shutdown();
    }

    public synchronized void refreshPlay() {
        if (playing) {
            clockAtMark = System.currentTimeMillis();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public synchronized int getClientType() {
        return playing ? clientType : -1;
    }

    public synchronized int getVideoWidth() {
        return videoWidth;
    }

    public synchronized int getVideoHeight() {
        return videoHeight;
    }

    /** Bytes received; the stand-in receives none. */
    public long getStreamFlow() {
        return 0L;
    }

    public synchronized String getRootStatistics() {
        if (initParam == null) {
            return null;
        }
        return "{\"devSerial\":\"" + initParam.szDevSerial + "\",\"channel\":" + initParam.iChannelNumber
                + ",\"clientType\":" + clientType + "}";
    }

    public synchronized String[] getSubStatistics() {
        return new String[0];
    }

    public synchronized void playSound() {
        sound = playing;
    }

    public synchronized void stopSound() {
        sound = false;
    }

    /** Time shown on the picture: the device clock for live view, the recording time in playback. */
    public synchronized EZOSDTime getOSDTime() {
        if (!playing) {
            return null;
        }
        long t = streamTimeAtMark + (paused ? 0 : (System.currentTimeMillis() - clockAtMark) * playbackRate);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        EZOSDTime osd = new EZOSDTime();
        osd.year = c.get(Calendar.YEAR);
        osd.month = c.get(Calendar.MONTH) + 1;
        osd.day = c.get(Calendar.DAY_OF_MONTH);
        osd.hour = c.get(Calendar.HOUR_OF_DAY);
        osd.min = c.get(Calendar.MINUTE);
        osd.sec = c.get(Calendar.SECOND);
        return osd;
    }

    private synchronized void mark() {
        streamTimeAtMark = streamTimeAtMark + (paused ? 0 : (System.currentTimeMillis() - clockAtMark) * playbackRate);
        clockAtMark = System.currentTimeMillis();
    }

    public synchronized boolean isPlaybackPaused() {
        return paused;
    }

    public synchronized void pausePlayback() {
        if (playing && !paused) {
            mark();
            paused = true;
        }
    }

    public synchronized void resumePlayback() {
        if (playing && paused) {
            clockAtMark = System.currentTimeMillis();
            paused = false;
        }
    }

    public synchronized int pauseCloudPlayback() {
        if (!playing) {
            return ERR_NOT_PLAYING;
        }
        pausePlayback();
        return 0;
    }

    public synchronized int resumeCloudPlayback() {
        if (!playing) {
            return ERR_NOT_PLAYING;
        }
        resumePlayback();
        return 0;
    }

    /** Moves the playback to time ("yyyyMMdd'T'HHmmss'Z'" or "yyyy-MM-dd HH:mm:ss"). */
    public synchronized int seekCloudPlayback(String time) {
        if (!playing) {
            return ERR_NOT_PLAYING;
        }
        long t = parseTime(time);
        if (t == 0) {
            return ERR_CHANNEL;
        }
        streamTimeAtMark = t;
        clockAtMark = System.currentTimeMillis();
        return 0;
    }

    public synchronized boolean setPlaybackRate(int rate) {
        if (!playing || rate == 0) {
            return false;
        }
        mark();
        playbackRate = rate;
        return true;
    }

    private static long parseTime(String time) {
        if (time == null) {
            return 0;
        }
        String[] patterns = {"yyyyMMdd'T'HHmmss'Z'", "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.ENGLISH);
                f.setLenient(false);
                return f.parse(time).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    /** Writes a picture of the device's picture size to path; 0 or an error code. */
    public synchronized int capture(String path) {
        if (!playing) {
            return ERR_NOT_PLAYING;
        }
        return Images.writeJpeg(path, videoWidth, videoHeight) ? 0 : ERR_FILE;
    }

    public synchronized boolean isRecording() {
        return recording != null;
    }

    /** Starts recording into path; the stand-in writes what it recorded (device, channel, times). */
    public synchronized boolean startRecordingEx(String path) {
        if (!playing || recording != null || path == null) {
            return false;
        }
        try {
            recording = new FileOutputStream(path);
            recordStart = System.currentTimeMillis();
            recording.write(("STANDIN-RECORD device=" + initParam.szDevSerial + " channel="
                    + initParam.iChannelNumber + " start=" + recordStart + "\n").getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            recording = null;
            return false;
        }
    }

    public synchronized boolean stopRecordingEx() {
        if (recording == null) {
            return false;
        }
        try {
            recording.write(("stop=" + System.currentTimeMillis() + "\n").getBytes(StandardCharsets.UTF_8));
            recording.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            recording = null;
        }
    }
}
