/*
 * Contract for an FEC player. It opens and closes FEC playback for a given correction type and
 * play mode, accepts an EZFECMediaPlayer, takes the render surface and its size for each play
 * mode, and receives touch down, move, scroll and scale events as float coordinates.
 */
package com.ys.ysplayer.realplay;

import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;

public interface IFECMediaPlayer {
    /**
     * These constants are the values passed as mode or playMode in the methods below, selecting
     * live preview, playback or a local file.
     */
    public static final int FEC_MODE_PLAY_REAL = 1; // 实时预览
    public static final int FEC_MODE_PLAY_BACK = 2; // 回放
    public static final int FEC_MODE_PLAY_FILE = 3; // 本地文件

    // 广角与矫正开启与关闭接口
    int getFECCorrectType();


    void openFECPlay(int correctType, int mode);

    void closeFECPlay();

    void setFECPlayerView(int mode, SurfaceHolder surface);

    void resumeFECPlay();

    void setEZFECMediaPlayer(EZFECMediaPlayer playerFEC, int playMode);

    void setFECMovePosition(PointF[] FECMovePoint);

    PointF[] getFECMovePosition();

    /**
     * 设置SurfaceTexture
     *
     * @param playMode 播放模式
     * @param surface  SurfaceTexture
     */
    void setFECPlayerViewEx(int playMode, SurfaceTexture surface);

    /**
     * 设置播放的surface的宽高
     *
     * @param playMode 播放模式
     * @param width    宽
     * @param height   高
     */
    void setFECSurfaceSize(int playMode, int width, int height);

    void onFECTouchDown(int playMode, float x, float y);

    void onFECTouchMove(int playMode, float x, float y);

    void onFECTouchScroll(int playMode, float x, float y);

    void onFECTouchScale(int playMode, float x, float y);

    void setAbort();

    /**
     * setPlaySurface takes an untyped Object, unlike setFECPlayerView and setFECPlayerViewEx,
     * which take a SurfaceHolder and a SurfaceTexture. The same signature, along with
     * setSurfaceSize, also appears on realplay.IMediaPlayer.
     */
    void setPlaySurface(Object surface);

    void setSurfaceSize(int width, int height);
}
