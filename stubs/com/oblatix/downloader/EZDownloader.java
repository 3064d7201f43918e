// Stand-in for the EZ recording downloader SDK (com.oblatix.downloader; native library not available
// here). No recording is fetched from a device: for a device that standin.DeviceRegistry knows, the
// download writes to the file the code names a short description of what was asked for (device,
// channel, time range) and reports MEDIA_INFO_PLAYING_FINISH; an unknown device or channel ends in
// onError.
package com.oblatix.downloader;

import com.oblatix.player.EZMediaPlayer.MediaError;
import com.oblatix.player.EZMediaPlayer.MediaInfo;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import standin.DeviceRegistry;
import standin.StandInDevice;

public class EZDownloader {
    // detail error codes of the stand-in (callers convert 1..9999 into 26xxxx)
    static final int ERR_DEVICE_NOT_FOUND = 2;
    static final int ERR_CHANNEL = 3;
    static final int ERR_FILE = 5;

    public interface OnMsgCallBack {
        void onError(MediaError error, int detailErrorCode);

        void onInfo(MediaInfo info);
    }

    private final EZStreamClientManager manager;
    private final InitParam initParam;
    private final String dstPath;
    private OnMsgCallBack callback;
    private Thread thread;
    private volatile boolean stopped;

    public EZDownloader(EZStreamClientManager manager, InitParam initParam, String dstPath) {
        this.manager = manager;
        this.initParam = initParam;
        this.dstPath = dstPath;
    }

    public synchronized void setMsgCallback(OnMsgCallBack callback) {
        this.callback = callback;
    }

    /** Starts the download on a thread of its own; 0, or an error code when it cannot start. */
    public synchronized int startDownload() {
        final StandInDevice device = initParam == null ? null : DeviceRegistry.bySerial(initParam.szDevSerial);
        if (device == null) {
            return ERR_DEVICE_NOT_FOUND;
        }
        if (initParam.iChannelNumber < 1 || initParam.iChannelNumber > device.channels) {
            return ERR_CHANNEL;
        }
        stopped = false;
        thread = new Thread(this::download, "EZDownloader");
        thread.setDaemon(true);
        thread.start();
        return 0;
    }

    private void download() {
        OnMsgCallBack cb;
        synchronized (this) {
            cb = callback;
        }
        try (FileOutputStream out = new FileOutputStream(dstPath)) {
            out.write(("STANDIN-RECORD device=" + initParam.szDevSerial + " channel=" + initParam.iChannelNumber
                    + " start=" + initParam.szStartTime + " stop=" + initParam.szStopTime + "\n")
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            if (cb != null && !stopped) {
                cb.onError(MediaError.MEDIA_ERROR_UNKNOWN, ERR_FILE);
            }
            return;
        }
        if (cb != null && !stopped) {
            cb.onInfo(MediaInfo.MEDIA_INFO_PLAYING_FINISH);
        }
    }

    public synchronized void stopDownload() {
        stopped = true;
    }

    public synchronized void destroy() {
        stopped = true;
        callback = null;
    }
}
