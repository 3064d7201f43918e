/*
 * Extends the base player IMediaPlayer with real-play calls for the surface and its size, the play
 * mode and window id, a start-time mark, report info, an attached IFECMediaPlayer and an Android
 * Handler.
 */
package com.ys.ysplayer.realplay;

import android.os.Handler;

import com.ys.ysplayer.report.realplay.RealPlayReportInfo;

public interface IMediaPlayer extends com.ys.ysplayer.player.IMediaPlayer {
    String getPlayTypeString();

    RealPlayReportInfo getRealPlayReportInfo();

    void setSurfaceSize(int width, int height);

    void setPlaySurface(Object surface);

    void setPlayModeAndWindow(int playMode, int wndId);

    void setStartTime();

    boolean isSurfaceValid();

    Object getPlaySurface();

    void setFECMediaPlayer(IFECMediaPlayer fecMediaPlayer);

    void setHandler(Handler handler);
}
