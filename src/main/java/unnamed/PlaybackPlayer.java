/*
 * The operations a player controller offers its callers; the boolean methods report success. Three
 * listener types let callers follow the end of play, readiness and position, each set through its
 * own setter.
 */
package unnamed;

import android.graphics.RectF;

import com.elvoro.iVMS.business.component.play.pc.JpegData;

/**
 * A play library controller as its users drive it: start and stop, sound, speed, capture,
 * recording, zoom region, and for file and stream playback open/play/pause/seek.
 * Failures leave their cause in {@link #getErrorCode()}.
 */
public interface PlaybackPlayer {

    /** Told when the played file or stream has ended. */
    interface EndListener {
        void onPlayEnd();
    }

    /** Told when the player is ready to show pictures. */
    interface ReadyListener {
    }

    /** Told about the play position. */
    interface PositionListener {
    }

    boolean start();

    void stop();

    boolean open(String path);

    boolean play();

    boolean pause2();

    boolean resume();

    boolean openSound();

    boolean closeSound();

    boolean playSound();

    boolean fast(int decodeFrameType);

    boolean slow(int decodeFrameType);

    JpegData capture();

    IntPair getPictureSize();

    boolean startRecord(String recordFile);

    boolean stopRecord();

    boolean setDisplayRegion(boolean isZoom, RectF displayPortRect, RectF surfaceViewRect);

    boolean seekToTime(long millis);

    long getPosition();

    int getStatus();

    boolean isBuffering();

    boolean isHardDecode();

    int getErrorCode();

    void setItem(ItemProvider.Item item);

    void setEndListener(EndListener listener);

    /**
     * Overload of setEndListener that takes an ItemProvider.Item instead of an EndListener.
     */
    void setEndListener(ItemProvider.Item item);

    void setReadyListener(ReadyListener listener);

    void setPositionListener(PositionListener listener);
}
