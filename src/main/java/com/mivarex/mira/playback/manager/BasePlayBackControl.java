/*
 * Holds the playback state shared by concrete playback controllers and leaves the player work,
 * such as play, pause, stop, search and speed changes, to subclasses. The current status is not
 * kept here: getStatus and setStatus read and write the play mode of view, so view must be set
 * before any status-based helper runs. Final helpers build on the abstract calls. stopPlayback
 * calls stop and then marks the extra-stop status, and openFile resets the counters and notifies
 * listener.
 */
package com.mivarex.mira.playback.manager;

import android.content.Context;
import android.graphics.RectF;

import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.DateTimeUtil;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.Logger2;
import unnamed.PlaybackUiCallback;
import unnamed.PlayBackView;

public abstract class BasePlayBackControl {
    protected Calendar calendar;
    public PlayBackSearchEnum searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
    public long startTime = 0;
    protected Timer timer = null;
    protected TimerTask timerTask = null;
    public String fileName = null;
    public String playbackKey = "";
    public int fileIndex;
    /**
     * 1.0 matches the multiplier of PLAYBACK_SPEED.ONE, the default speedType.
     */
    protected float speed = 1.0f;
    public PLAYBACK_SPEED speedType = PLAYBACK_SPEED.ONE;

    protected boolean soundEnabled = true;
    protected boolean fullScreen = false;

    public boolean enabled = true;
    public int playTime = 0;

    public PlayBackView view;
    public RemoteFileSearch fileSearch;
    public Context context;
    public PlaybackUiCallback listener;

    protected boolean recording = false;
    public final boolean getRecording() {
        return this.recording;
    }
    public final void setRecording(boolean status) {
        this.recording = status;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }


    public final void setSoundEnabled(boolean status) {
        soundEnabled = status;
    }

    public final boolean getSoundEnabled() {
        return soundEnabled;
    }

    public final boolean getFullScreen() {
        return fullScreen;
    }

    public final void setFullScreen(boolean status) {
        this.fullScreen = status;
    }


    public abstract boolean canSeek();


    public final boolean isPaused() {
        return getStatus() == PlayBackEnum.PLAYBACK_PAUSE_STATUS;
    }

    /**
     * Acts only when playing, ready or paused. In any other status neither stop nor the status
     * change happens, so a second call does nothing.
     */
    public final void stopPlayback() {
        if (getStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS || getStatus() == PlayBackEnum.PLAYBACK_READY_STATUS
                || getStatus() == PlayBackEnum.PLAYBACK_PAUSE_STATUS) {
            stop();
            setStatus(PlayBackEnum.PLAYBACK_EXTRA_STOP_STATUS);
        }
    }

    public abstract void stop();


    /**
     * startTime is in milliseconds, and the search restarts from it with a null tag.
     */
    public final void seekToStart() {
        startSearch(null, DateTimeUtil.millisToCalendar(startTime));
    }
    public abstract void startSearch(String tag, Calendar fn);


    public abstract void pause();


    public abstract void resume();
    protected abstract void onPlayStop();


    public final boolean isExtraStopped() {
        return getStatus() == PlayBackEnum.PLAYBACK_EXTRA_STOP_STATUS;
    }


    public final boolean isEncrypted() {
        return getStatus() == PlayBackEnum.PLAYBACK_ENCTYPT_STATUS;
    }


    protected abstract void applyZoom(float scale, RectF r1, RectF r2);


    public abstract void play();

    public abstract String getTimeText();
    public abstract void release();

    public abstract void nextFrame();

    public abstract void reverse();


    public abstract void fastForward();

    @SuppressWarnings("unchecked")
    public abstract <T> T getSurface();


    @SuppressWarnings("unchecked")
    public abstract <T> T getPlayer();


    /**
     * Created lazily, so callers always get a non-null Calendar.
     */
    public final Calendar getCalendar() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        return calendar;
    }

    public final PlayBackEnum getStatus() {
        return this.view.getPlayMode();
    }

    public final void setStatus(PlayBackEnum status) {
        Logger2.log("BasePlayBackControl", "setContentStatus : " + status);
        view.setPlayMode(status);
    }


    public abstract boolean setSpeed(PLAYBACK_SPEED t);

    public abstract PLAYBACK_SPEED getSpeedType();


    public final void updateTimeDisplay() {
        if (fileName == null) {
            return;
        }
        // playTime is taken modulo 3600 and shown as two two-digit fields. For example, playTime
        // 3725 gives 125, then 125 / 60 = 2 and 125 % 60 = 5, shown as "02:05"; whole hours are
        // dropped.
        int i = playTime % 3600;
        int keepHour = i / 60;
        int keepSecond = i % 60;
        String text = String.format("%02d:%02d", keepHour, keepSecond);
        view.showError(text);
    }


    /**
     * Starts a new file: playback resumes in the view, fileIndex and playTime restart at 0, and
     * listener, if set, is told playback started.
     */
    public final void openFile(String fn) {
        fileName = fn;
        view.resumePlay();
        fileIndex = 0;
        playTime = 0;
        if (listener != null) {
            listener.onPlayStart();
        }
    }
    protected abstract void onPlayStart();


    public enum PLAYBACK_QUALITY {
        CLEAR,
        BALANCED,
        FLUENT,
        CUSTOM
    }
}
