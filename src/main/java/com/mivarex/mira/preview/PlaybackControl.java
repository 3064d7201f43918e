/*
 * Puts two players behind one set of calls. startPlay first stops whatever was running and checks
 * the file and the surface, then opens either a PlayComponent or a MediaPlayer. The later calls
 * branch on isHikVideo to reach whichever player is set. Every call, and the MediaPlayer's
 * completion and error callbacks, keep isPlaying and playState in step. A failure to start is
 * thrown as InnerException, while later failures and facts about the file reach the listener as
 * PlaybackMessage values with an optional Bundle.
 */
package com.mivarex.mira.preview;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.videogo.exception.InnerException;

import org.MediaPlayer.PlayM4.Player;

import java.io.File;
import java.io.IOException;

import unnamed.Logger2;

/**
 * Plays a video of the local album in the picture preview (ImageDetailActivity): an MP4 through
 * Android's MediaPlayer, a file of the device's own format (Hik video) through the PlayM4 player
 * (playComponent). The preview reads the public state (isPlaying, playState, the players) and hears
 * of failures, the end and the video's size through its {@link PlaybackListener}.
 */
public class PlaybackControl {

    private static final String TAG = "PlaybackControl";

    /** Error of a file that cannot be opened or played. */
    public static final int ERROR_PLAY_FILE = 400001;
    /** Error of an encrypted file whose password is missing or wrong (the preview asks for it). */
    public static final int ERROR_PASSWORD = 400011;

    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    /** What the control tells its listener. */
    public enum PlaybackMessage {
        START_PLAY_FAILED,
        PAUSE_PLAY_FAILED,
        PLAY_FINISHED,
        WINDOW_NOT_ON_PLAY,
        AUDIO_START_FAILED,
        AUDIO_STOP_FAILED,
        /** data: "totalTime" (seconds). */
        FILE_TOTAL_TIME,
        /** data: "width", "height". */
        VIDEO_SIZE_CHANGED
    }

    public interface PlaybackListener {
        void onPlaybackMessage(PlaybackMessage message, Bundle data);
    }

    private final Context context;
    private final PlaybackListener listener;

    /** The surface the video is drawn on; set by the preview before startPlay. */
    public SurfaceView playView = null;
    /** Player of an MP4 file (null when none plays). */
    public MediaPlayer mediaPlayer = null;
    /** Player of a Hik video file (null when none plays). */
    public PlayComponent playComponent = null;
    /**
     * Set by the last startPlay. Pause, resume, play time and sound calls use it to pick the
     * player, and take the MediaPlayer branch when it is false.
     */
    public boolean isHikVideo = false;
    /**
     * True only between a successful start or resume and the next pause, stop, completion or
     * error.
     */
    public boolean isPlaying = false;
    /** STATE_IDLE, STATE_PLAYING or STATE_PAUSED. */
    public int playState = STATE_IDLE;

    public PlaybackControl(Context context, PlaybackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Starts a file on {@link #playView}.
     *
     * @throws InnerException ERROR_PLAY_FILE when it cannot be opened or played
     */
    public void startPlay(String path, boolean isHikVideo) throws InnerException {
        // Stopping first frees any earlier player and port. A start that fails below therefore
        // leaves the control idle with both players null.
        stopPlay();
        // A null or empty path, a missing file and a directory all fail here, before any player is
        // created.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            throw new InnerException("no such file: " + path, ERROR_PLAY_FILE);
        }
        if (playView == null) {
            // The listener hears WINDOW_NOT_ON_PLAY, and the caller still gets the exception as
            // well.
            notify(PlaybackMessage.WINDOW_NOT_ON_PLAY, null);
            throw new InnerException("no play window", ERROR_PLAY_FILE);
        }
        this.isHikVideo = isHikVideo;
        if (isHikVideo) {
            PlayComponent component = new PlayComponent();
            if (!component.start(path, playView)) {
                // Releasing the half-started component frees the port it took. The component is
                // stored in playComponent only after start has succeeded.
                component.release();
                throw new InnerException("PlayM4 cannot play " + path, ERROR_PLAY_FILE);
            }
            playComponent = component;
            Bundle data = new Bundle();
            data.putLong("totalTime", component.getTotalTime());
            notify(PlaybackMessage.FILE_TOTAL_TIME, data);
        } else {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.setDisplay(playView.getHolder());
                // The callbacks are set before prepare, so a completion or an error during
                // playback resets the state and reaches the listener.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPlaying = false;
                        playState = STATE_IDLE;
                        PlaybackControl.this.notify(PlaybackMessage.PLAY_FINISHED, null);
                    }
                });
                player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        Bundle data = new Bundle();
                        data.putInt("width", width);
                        data.putInt("height", height);
                        PlaybackControl.this.notify(PlaybackMessage.VIDEO_SIZE_CHANGED, data);
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Logger2.error(TAG, "play error " + what + "/" + extra);
                        isPlaying = false;
                        playState = STATE_IDLE;
                        PlaybackControl.this.notify(PlaybackMessage.START_PLAY_FAILED, null);
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener.
                        return true;
                    }
                });
                // prepare is synchronous and blocks the calling thread until the file is ready to
                // play.
                player.prepare();
                player.start();
            } catch (IOException | RuntimeException e) {
                Logger2.error(TAG, "startPlay: " + e);
                player.release();
                throw new InnerException("cannot play " + path, ERROR_PLAY_FILE);
            }
            mediaPlayer = player;
            Bundle data = new Bundle();
            // getDuration is in milliseconds and integer division drops the remainder: for
            // example, 95500 ms becomes 95 seconds.
            data.putLong("totalTime", player.getDuration() / 1000);
            notify(PlaybackMessage.FILE_TOTAL_TIME, data);
        }
        isPlaying = true;
        playState = STATE_PLAYING;
    }

    public void pausePlay() {
        // done stays true when neither player exists, so pausing with nothing loaded still moves
        // the state to STATE_PAUSED.
        boolean done = true;
        if (isHikVideo && playComponent != null) {
            done = playComponent.pause(true);
        } else if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                done = false;
            }
        }
        if (!done) {
            notify(PlaybackMessage.PAUSE_PLAY_FAILED, null);
            return;
        }
        isPlaying = false;
        playState = STATE_PAUSED;
    }

    public void resumePlay() {
        // Only a paused file resumes; the call does nothing when the control is idle or already
        // playing.
        if (playState != STATE_PAUSED) {
            return;
        }
        if (isHikVideo && playComponent != null) {
            playComponent.pause(false);
        } else if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        isPlaying = true;
        playState = STATE_PLAYING;
    }

    public void stopPlay() {
        // Both players are checked instead of reading isHikVideo, so whichever one is set gets
        // released.
        if (playComponent != null) {
            playComponent.release();
            playComponent = null;
        }
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states where stopping is not allowed. The
                // exception is ignored so that release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        playState = STATE_IDLE;
    }

    /** Jumps to a second of the playing MP4 file. */
    public void seekTo(int seconds) {
        if (mediaPlayer != null) {
            // Only the MP4 player seeks here; a PlayM4 file is moved through playComponent.seekTo
            // instead. Seconds become milliseconds, so 12 becomes 12000.
            mediaPlayer.seekTo(seconds * 1000);
        }
    }

    /** Seconds played of the current file (0 without one). */
    public int getPlayTime() {
        if (isHikVideo && playComponent != null) {
            return playComponent.getPlayedTime();
        }
        if (mediaPlayer != null) {
            try {
                // The position in milliseconds is cut to whole seconds: 61999 ms gives 61.
                return mediaPlayer.getCurrentPosition() / 1000;
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    public void openSound() {
        if (isHikVideo && playComponent != null) {
            if (!playComponent.sound(true)) {
                notify(PlaybackMessage.AUDIO_START_FAILED, null);
            }
        } else if (mediaPlayer != null) {
            // For an MP4 the sound is switched by volume alone, full on both channels here and 0
            // in closeSound, and no failure message is sent.
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    public void closeSound() {
        if (isHikVideo && playComponent != null) {
            if (!playComponent.sound(false)) {
                notify(PlaybackMessage.AUDIO_STOP_FAILED, null);
            }
        } else if (mediaPlayer != null) {
            mediaPlayer.setVolume(0f, 0f);
        }
    }

    /**
     * With a null listener every message is dropped.
     */
    private void notify(PlaybackMessage message, Bundle data) {
        if (listener != null) {
            listener.onPlaybackMessage(message, data);
        }
    }

    /** The file name of a path (after the last '/'). */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        // With no slash the whole path is returned, and a trailing slash gives an empty string.
        // For example, "/a/b.mp4" gives "b.mp4".
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * The device serial an album file name starts with (SERIAL_yyyyMMddHHmmssSSS.ext, as
     * GenerateFilePath names them); "" when the name has none.
     */
    public static String getDeviceSerial(String fileName) {
        if (fileName == null) {
            return "";
        }
        // The name is split at the last underscore, so a serial containing underscores stays
        // whole: "AB_12_x.mp4" gives "AB_12". A name that starts with '_' or has no '_' gives "".
        int split = fileName.lastIndexOf('_');
        return split > 0 ? fileName.substring(0, split) : "";
    }

    /** A Hik video file played through the PlayM4 player. */
    public static final class PlayComponent {
        /**
         * Every component uses the Player returned by getInstance, and its own playback is
         * identified by port.
         */
        private final Player player = Player.getInstance();
        /**
         * -1 means no port is held. start sets the port, release sets it back to -1, and every
         * other call checks it first.
         */
        private int port = -1;
        private long totalTime = -1;

        boolean start(String path, SurfaceView view) {
            // The port is kept even when opening or playing fails afterwards, so the caller's
            // release can still stop, close and free it.
            port = player.getPort();
            if (port < 0) {
                return false;
            }
            if (!player.openFile(port, path) || !player.play(port, view.getHolder())) {
                return false;
            }
            totalTime = player.getFileTime(port);
            return true;
        }

        /** Length of the file in seconds (-1 unknown). */
        public long getTotalTime() {
            return totalTime;
        }

        /** Jumps to a second of the file (by frame: the file's frames spread over its length). */
        public void seekTo(long seconds) {
            if (port < 0 || totalTime <= 0) {
                return;
            }
            int frames = player.getFileTotalFrames(port);
            if (frames > 0) {
                // The target frame is frames * seconds / totalTime, with seconds capped at
                // totalTime and the product computed as a long before the cast. For example, a 120
                // s file with 3000 frames seeking to 30 s goes to frame 750.
                player.setCurrentFrameNum(port, (int) (frames * Math.min(seconds, totalTime) / totalTime));
            }
        }

        int getPlayedTime() {
            // A negative answer from the player is reported as 0.
            return port < 0 ? 0 : Math.max(0, player.getPlayedTime(port));
        }

        boolean pause(boolean pause) {
            // The player takes 1 to pause and 0 to resume.
            return port >= 0 && player.pause(port, pause ? 1 : 0);
        }

        boolean sound(boolean on) {
            return port >= 0 && (on ? player.playSound(port) : player.stopSound());
        }

        void release() {
            if (port < 0) {
                return;
            }
            // Playback is stopped and the file closed before the port is freed last; the port then
            // goes back to -1 so a second release does nothing.
            player.stop(port);
            player.closeFile(port);
            player.freePort(port);
            port = -1;
        }
    }
}
