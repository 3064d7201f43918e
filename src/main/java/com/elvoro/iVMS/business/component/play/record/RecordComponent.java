/*
 * Holds the state of one recording, which the caller, the play library's pre-record callback and
 * the poller all share. The volatile flags isRecording and finished gate the callback's writes.
 * stopRecord tears down in a fixed order: it clears the flag, detaches the poll listener, switches
 * pre-record off on the port the callback last reported, closes the file, and only then sets
 * finished.
 */
package com.elvoro.iVMS.business.component.play.record;

import com.elvoro.iVMS.business.component.play.util.SdCardUtils;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

import java.io.File;

import unnamed.ItemProvider;
import unnamed.Poller;

/**
 * The recording of one play controller: the controller opens {@link #fileRecorder} on the file and
 * turns the play library's pre-record data on; {@link PreRecordCallback} writes that data to the
 * file, and {@link #pollListener} ends the recording when the storage gets full.
 */
public class RecordComponent {

    /** Below this many free bytes a recording is stopped (the controller will not start one). */
    public static final long MIN_FREE_BYTES = 128L * 1024 * 1024;
    /** Not recording. */
    public static final int ERROR_NOT_RECORDING = 5607;
    /** The storage has too little free space. */
    public static final int ERROR_NO_SPACE = 5501;

    /**
     * -1 means no failure recorded. Nothing here resets it to -1, so it keeps the code of the last
     * failure.
     */
    public int errorCode = -1;
    public volatile boolean isRecording = false;
    /** Set when the recording has ended and its file is closed. */
    public volatile boolean finished = false;
    /** The item the recorded file stands for. */
    public ItemProvider.Item item;
    public File recordFile;
    public final FileRecorder fileRecorder = new FileRecorder();
    /** Port whose pre-record data is written, once the first data came. */
    private volatile int port = -1;

    /** Stops the recording once the free space falls below {@link #MIN_FREE_BYTES}. */
    public final Poller.Listener pollListener = new Poller.Listener() {
        @Override
        public void onPoll() {
            // The test is "<=", so exactly 128 MiB (134,217,728 bytes) free also stops the
            // recording. Unmounted storage reports 0, which stops it too.
            if (isRecording && SdCardUtils.getAvailableSize() <= MIN_FREE_BYTES) {
                stopRecord();
                // Set after stopRecord so it is the final value: if another thread stopped the
                // recording first, stopRecord would have written ERROR_NOT_RECORDING.
                errorCode = ERROR_NO_SPACE;
            }
        }
    };

    /** Ends the recording: the play library stops giving data and the file is closed. */
    public boolean stopRecord() {
        // A second stop, or a stop with no recording, changes nothing but the error code.
        if (!isRecording) {
            errorCode = ERROR_NOT_RECORDING;
            return false;
        }
        // Cleared first, so a callback that arrives during teardown returns before writing.
        isRecording = false;
        Poller.getInstance().removeListener(pollListener);
        // -1 means no pre-record data ever arrived, so no port on the player needs switching off.
        if (port != -1) {
            Player.getInstance().setPreRecordFlag(port, false);
            Player.getInstance().setPreRecordCallBack(port, null);
        }
        // The close runs under the recorder's lock, so it waits for a write that is in progress.
        fileRecorder.stop(null);
        // Set only once the file is closed.
        finished = true;
        return true;
    }

    /** The file a recording is written to. */
    public static class FileRecorder extends StreamSaver {
        public boolean open(String path) {
            // Replaces any file already open, so the recorder writes to only one file at a time.
            return start(path);
        }
    }

    /** Writes the stream data the play library gives while pre-record is on. */
    public class PreRecordCallback implements PlayerCallBack.PlayerPreRecordCB {
        @Override
        public void onPreRecord(int nPort, byte[] data, int nDataLen) {
            // The port is recorded even when not recording, so that stopRecord can later switch
            // pre-record off on it.
            port = nPort;
            if (!isRecording || finished) {
                return;
            }
            // The write error is copied both before and after stopRecord. If another thread
            // stopped the recording meanwhile, stopRecord writes ERROR_NOT_RECORDING, and the
            // second copy puts ERROR_WRITE back.
            if (!fileRecorder.write(data, nDataLen)) {
                errorCode = fileRecorder.errorCode;
                stopRecord();
                errorCode = fileRecorder.errorCode;
            }
        }
    }
}
