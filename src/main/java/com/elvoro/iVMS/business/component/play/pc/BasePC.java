/*
 * Drives one port of the PlayM4 native player for live or playback video on a SurfaceHolder or
 * SurfaceTexture. openPlayer takes a port, registers callbacks, opens the stream with its header,
 * picks soft or hard decoding and starts playing; closePlayer undoes this under the same
 * controlLock. The sound, speed, capture, zoom and record methods first check isNotPlayable, then
 * call the library on playPort and turn its failures into errorCode through reportError, which
 * getErrorCode exposes. The surface callbacks attach or detach the library window as the surface
 * comes and goes. The first decoded frame releases displayLatch, which awaitFirstFrame and
 * awaitShortFrame wait on, and the static openPortCount is shared by every instance.
 */
package com.elvoro.iVMS.business.component.play.pc;

import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.elvoro.iVMS.base.LocalFileUtil;
import com.elvoro.iVMS.base.constant.DebugConstant;
import com.elvoro.iVMS.business.component.play.fisheye.FishEyeComponent;
import com.elvoro.iVMS.business.component.play.param.p.BasePCDevice;
import com.elvoro.iVMS.business.component.play.record.RecordComponent;
import com.elvoro.iVMS.business.component.play.record.StreamSaver;
import com.elvoro.iVMS.business.component.play.util.PCConstant;
import com.elvoro.iVMS.business.component.play.util.PCCustomLog;
import com.elvoro.iVMS.business.component.play.util.SdCardUtils;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

import unnamed.IntPair;
import unnamed.ItemProvider;
import unnamed.Logger2;
import unnamed.PlayParam;
import unnamed.PlaybackParam;
import unnamed.PlaybackPlayer;
import unnamed.Poller;

/**
 * 播放库控制器的基类
 */
public abstract class BasePC implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener,
        PlaybackPlayer {

    /**
     * 已打开的播放库端口总数
     */
    public static int openPortCount;
    /**
     * 播放状态，用于标识当前的播放状态
     */
    protected PlayStatus playStatus = PlayStatus.STOP;
    /**
     * 视频类型，用于标识当前的视频类型（CAS或RTSP）
     */
    protected OBLATIXVideoType videoType = OBLATIXVideoType.CAS;
    /**
     * 用于线程同步的对象
     */
    protected final Object lock = new Object();
    /**
     * 请求参数
     */
    protected PlayParam playParam = null;
    /**
     * 播放库通道号
     */
    public int port = -1;
    /**
     * 播放库播放端口号
     */
    public int playPort = -1;
    /**
     * 流头长度，用于存储流头的长度信息
     */
    protected int streamHeaderLength = -1;
    /**
     * 流头数据，存储流头的实际数据
     */
    protected byte[] streamHeader = null;
    /**
     * 显示回调，处理播放库的解码帧显示事件
     */
    protected PlayerCallBack.PlayerDisplayCB displayCallback = null;
    /**
     * 加密类型回调监听，处理播放库的加密类型回调事件
     */
    protected PlayerCallBack.PlayerEncryptTypeCB encryptCallback = null;
    /**
     * 录制组件，负责录制功能
     */
    protected final RecordComponent recordComponent = new RecordComponent();
    /**
     * 鱼眼组件，处理鱼眼相关功能
     */
    protected FishEyeComponent fishEyeComponent = new FishEyeComponent();
    /**
     * 回放结束监听
     */
    protected PlaybackPlayer.EndListener playEndListener = null;
    /**
     * 回放结束回调，处理回放结束时的回调事件
     */
    protected PlayerCallBack.PlayerPlayEndCB playEndCallback = null;
    /**
     * 播放就绪监听，处理播放器就绪状态的监听
     */
    public PlaybackPlayer.ReadyListener statusListener = null;
    /**
     * 用于同步显示的CountDownLatch，确保在显示完成前不会进行其他操作
     */
    protected final CountDownLatch displayLatch = new CountDownLatch(1);
    /**
     * 标识码流是否打开成功
     */
    protected boolean streamOpened = false;
    /**
     * 标识流是否已加密
     */
    protected boolean encrypted = false;
    /**
     * 计数器
     */
    protected int counter = 0;
    /**
     * 用于控制操作时的同步锁
     */
    private Object controlLock = new Object();
    /**
     * 写入流的字节数，用于记录写入的数据量
     */
    private long bytesWritten = 0;

    /**
     * 显示状态标志，表示数据是否已显示
     */
    protected boolean displayed = false;
    /**
     * 用于同步访问数据的对象
     */
    private final Object dataLock = new Object();
    /**
     * 错误码，存储当前的错误信息
     */
    protected int errorCode = -1;
    /**
     * 初始化播放组件
     *
     * @param param 播放组件所需的参数
     */
    public BasePC(PlayParam param) {

        // The constructor only stores the parameters and builds three callback objects without
        // registering them; openPlayer later registers the encrypt and display callbacks on every
        // open, and the play-end callback only when playParam is a PlaybackParam.
        playParam = param;

        //播放结束回调
        playEndCallback = new PlayerCallBack.PlayerPlayEndCB() {
            @Override
            public void onPlayEnd(int i) {
                Logger2.debug("BasePC", "PlayerPlayEndCB : " + playPort);
                // The library's int argument is ignored and the listener gets no arguments; while
                // no EndListener is set, the end event is only logged and then dropped.
                if (null != playEndListener) {
                    playEndListener.onPlayEnd();
                }
            }
        };

        //解码帧回调
        displayCallback = new PlayerCallBack.PlayerDisplayCB() {

            @Override
            public void onDisplay(int nPort, byte[] pBuf, int nSize, int nWidth, int nHeight, int nStamp, int nType, int nReserved) {
                // displayed is set before the latch is counted down, so a thread woken in
                // awaitFirstFrame or awaitShortFrame reads true.
                displayed = true;

                Logger2.debug("BasePC", "PlayerDisplayCB : " + playPort);

                // The latch starts at 1, so only the first frame counts it down; after that
                // getCount is 0, the branch is skipped, and every later await returns at once.
                if (0L < displayLatch.getCount()) {
                    displayLatch.countDown();
                }
                // 收到首帧后取消显示回调
                ThreadManager.getLocalPlayPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The removal is posted to the local play pool instead of being called
                        // inline inside the callback; frames that arrive before it runs only
                        // repeat the same flag set and post the same removal again.
                        Player.getInstance().setDisplayCB(playPort, null);
                    }
                });
            }
        };

        //加密类型回调
        encryptCallback = new PlayerCallBack.PlayerEncryptTypeCB() {
            @Override
            public void onEncrypt(int port, int nPayload, int nVideoFrameType, final int type) {
                // This callback also removes itself through the pool after its first report,
                // passing the same type value 1 that openPlayer used to register it.
                ThreadManager.getLocalPlayPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!Player.getInstance().setEncryptTypeCallBack(playPort, 1, null)) {
                            Logger2.error("BasePC", "setEncryptTypeCallBack");
                        }
                    }
                });
                Logger2.debug("BasePC", ":" + playPort + "onEncrypt:" + type);
                // Only type 0 marks the stream as encrypted and stores 201 in errorCode; any other
                // type is logged and leaves both fields unchanged.
                if (0 == type) {
                    encrypted = true;
                    errorCode = 201;
                }
            }
        };
    }

    /**
     * 启动播放组件的方法
     *
     * @return 如果启动成功，返回 true；否则返回 false
     */
    @Override
    public boolean start() {
        // The lock is held for the whole call, including the surface wait of up to about two
        // seconds, so concurrent start calls on one object run one after another.
        synchronized (lock) {
            // 检查播放参数中的渲染表面类型，并添加相应的回调
            if (playParam.getRenderSurface() instanceof SurfaceHolder) {
                ((SurfaceHolder) playParam.getRenderSurface()).addCallback(this);
            } else if (playParam.surface instanceof TextureView) {
                ((TextureView) playParam.surface).setSurfaceTextureListener(this);

            }

            // 如果播放器通道已经打开，返回错误码并返回 false
            if (-1 != port) {
                // When port is already set, the method returns before playStatus changes, so the
                // current status stays as it is.
                errorCode = 5607;
                return false;
            }

            // 设置播放状态为开始
            playStatus = PlayStatus.START;

            // 等待目标表面准备好
            if (!waitForSurface()) {
                // 如果等待超时，恢复播放状态为停止，返回错误码并返回 false
                playStatus = PlayStatus.STOP;
                // Status falls back to STOP, so isNotPlayable keeps refusing sound, speed, capture
                // and zoom calls.
                errorCode = 5606;
                return false;

            }

            // True here means only that the surface is valid and the status is START; no library
            // port has been opened yet, which is the job of openPlayer.
            return true;
        }
    }

    /**
     * 处理停止流的方法，取消对渲染表面的回调
     */
    @Override
    public void stop() {
        // 如果播放参数中的渲染表面是 SurfaceHolder 类型，移除该回调
        if (playParam.getRenderSurface() instanceof SurfaceHolder) {
            ((SurfaceHolder) playParam.getRenderSurface()).removeCallback(this);
        } else if (playParam.surface instanceof TextureView) {
            // 如果播放参数中的渲染表面是 TextureView 类型，移除该回调
            ((TextureView) playParam.surface).setSurfaceTextureListener(null);
        }
    }
    /**
     * 启动音频播放的方法
     *
     * @return 如果音频播放成功启动，返回 true；如果播放器不可播放，返回 false
     */
    @Override
    public boolean openSound() {
        // 检查播放器是否可播放，如果不可播放，设置错误码并返回 false
        if (isNotPlayable()) {
            errorCode = 5607;
            return false;
        }
        // 启动播放库实现的音频播放，如果失败，记录错误码
        if (!Player.getInstance().playSound(playPort)) {
            // A failed playSound is recorded through reportError but does not stop the method:
            // focus is still set and true is still returned.
            reportError(Player.getInstance().getLastError(playPort));
        }
        // focus keeps the wanted sound state across reopenings; at the end of each successful
        // openPlayer it is read again to turn sound on or off on the new port.
        focus = true;
        return true;
    }

    /**
     * 停止音频播放
     *
     * @return 如果成功关闭音频播放，返回 true；如果播放器不可播放，返回 false
     */
    @Override
    public final boolean closeSound() {
        if (isNotPlayable()) {
            errorCode = 5607;
            return false;
        }
        // 关闭播放的音频，如果失败，记录错误码
        if (!Player.getInstance().stopSound()) {
            // stopSound takes no port argument, so playPort is used here only to read the
            // library's last error.
            reportError(Player.getInstance().getLastError(playPort));
        }
        focus = false;
        return true;
    }

    /**
     * 设置播放快放
     *
     * @param decodeFrameType 解码帧类型
     * @return 如果快放设置成功，返回 true；如果设置失败或播放器不可播放，返回 false
     */

    @Override
    public final boolean fast(int decodeFrameType) {
        if (isNotPlayable()) {
            errorCode = 5607;
            return false;
        }
        // 设置快放倍率
        if (!Player.getInstance().fast(playPort)) {
            // Speed and decode frame type are sent in that order: if the speed call fails the
            // frame type is left alone, but if the frame type call fails the speed change has
            // already been sent and is not undone.
            reportError(Player.getInstance().getLastError(playPort));
            return false;
        }
        // 设置解码帧类型
        if (!Player.getInstance().setDecodeFrameType(playPort, decodeFrameType)) {
            reportError(Player.getInstance().getLastError(playPort));
            return false;
        }
        return true;
    }
    /**
     * 设置播放慢放
     *
     * @param decodeFrameType 解码帧类型
     * @return 如果慢放设置成功，返回 true；如果设置失败或播放器不可播放，返回 false
     */
    @Override
    public final boolean slow(int decodeFrameType) {
        if (isNotPlayable()) {
            errorCode = 5607;
            return false;
        }
        // 设置慢放倍率
        if (!Player.getInstance().slow(playPort)) {
            // Same two-step order as fast, with the same partial result when only the second call
            // fails.
            reportError(Player.getInstance().getLastError(playPort));
            return false;
        }
        // 设置解码帧类型
        if (!Player.getInstance().setDecodeFrameType(playPort, decodeFrameType)) {
            reportError(Player.getInstance().getLastError(playPort));
            return false;
        }
        return true;
    }
    /**
     * 进行截屏操作，获取当前视频帧的 JPEG 数据
     *
     * @return 返回 JPEG 数据，如果失败则返回 null
     */

    @Override
    public final JpegData capture() {
        if (isNotPlayable()) {
            errorCode = 5607;
            return null;
        }

        // playPort is read once, so every library call below, including the error lookup, uses the
        // same port number.
        int nPort = playPort;
        // 获取图片的宽度和高度
        Player.MPInteger stSize = new Player.MPInteger();
        Player.MPInteger stHeight = new Player.MPInteger();
        Player.getInstance().getPictureSize(nPort, stSize, stHeight);

        // 宽 704 时把 288 / 240 的高度修正为 576 / 480
        if (704 == stSize.value && 288 == stHeight.value) {
            // For example 704×288 becomes 704×576 and 704×240 becomes 704×480; any other size
            // passes through unchanged and is used as reported.
            stHeight.value = 576;
        } else if (704 == stSize.value && 240 == stHeight.value) {
            stHeight.value = 480;
        }


        //获取图片数据 根据分辨率计算数据长度
        int size = stSize.value * stHeight.value * 3 / 2;
        // The buffer holds width × height × 3 / 2 bytes; for 704×576 that is 405504 × 3 / 2 =
        // 608256. The product is computed before the division, and the height used is the
        // corrected one from above.
        byte[] data = new byte[size];
        Player.MPInteger imgSize = new Player.MPInteger();

        // getJPEG writes the encoded image into data and its real length into imgSize; data keeps
        // its full allocated length, so readers of JpegData must use size rather than data.length.
        if (!Player.getInstance().getJPEG(nPort, data, size, imgSize)) {
            reportError(Player.getInstance().getLastError(nPort));
            return null;
        }
        JpegData jpegData = new JpegData();
        jpegData.data = data;
        jpegData.size = imgSize.value;
        jpegData.width = stSize.value;
        // The height stored here is the corrected one, so for a 704-wide stream it may differ from
        // what getPictureSize returns.
        jpegData.height = stHeight.value;
        return jpegData;
    }
    /**
     * 获取当前视频流的图片尺寸
     *
     * @return 返回宽度和高度，如果失败则返回 null
     */
    @Override
    public final IntPair getPictureSize() {
        // 获取图片的宽度和高度
        Player.MPInteger stSize = new Player.MPInteger();
        Player.MPInteger stHeight = new Player.MPInteger();
        // This method has no isNotPlayable guard and never touches errorCode; a failure is only
        // logged and null is returned.
        if (Player.getInstance().getPictureSize(playPort, stSize, stHeight)) {
            return new IntPair(stSize.value, stHeight.value);
        }
        Logger2.info("BasePC", ":" + playPort + "getPicture错误码" + Player.getInstance().getLastError(playPort));
        return null;
    }
    @Override
    public boolean startRecord(String strRecordFile) {
        // Checks run in a fixed order: playability, an active recording, storage availability,
        // free space, and finally opening the file; the first failure stops the chain and its code
        // ends up in errorCode.
        if (isNotPlayable()) {
            errorCode = 5607;
            return false;
        }

        boolean isSuccess = true;

        RecordComponent record = recordComponent;
        int nPlayPort = playPort;
        if (record.isRecording) {
            // An active recording is refused with 5607, which is written to the record component
            // first and then copied to errorCode below.
            record.errorCode = 5607;
            isSuccess = false;
        } else if (!SdCardUtils.isSdCardAvailable()) {
            // 检查存储卡是否可用
            record.errorCode = 5503;
            isSuccess = false;
        } else if (128 * 1024 * 1024 >= SdCardUtils.getAvailableSize()) {
            // 可用空间不大于 128M 不能录像
            record.errorCode = 5501;
            // 128 * 1024 * 1024 is 134217728 bytes, computed as an int; because the test is >=,
            // exactly 128 MiB of free space is still refused.
            isSuccess = false;
        } else {

            // The pre-record flag and callback are set on the port before the file is opened; if
            // the open fails they stay set and isRecording stays false.
            Player.getInstance().setPreRecordFlag(nPlayPort, true);
            Player.getInstance().setPreRecordCallBack(nPlayPort, record.new PreRecordCallback());
            record.finished = false;
            // 在传递过来的文件路径下存储录像文件
            record.recordFile = new File(strRecordFile);
            // The poll listener is added and isRecording is set only after the file opens, so a
            // later call after a failed open is not refused as already recording.
            if (record.fileRecorder.open(strRecordFile)) {
                Poller.getInstance().addListener(record.pollListener);
                record.isRecording = true;
            } else {
                record.errorCode = record.fileRecorder.errorCode;
                isSuccess = false;
            }
        }


        if (!isSuccess) {
            // Every failure branch above stored its code in recordComponent.errorCode, so this
            // single copy covers all of them.
            errorCode = recordComponent.errorCode;
            return false;
        }
        return true;
    }

    /**
     * 停止录像
     *
     * @return 如果成功停止录像，返回 true；如果失败或没有开始录像，返回 false
     */
    @Override
    public boolean stopRecord() {
        // 检查播放器是否已经开始
        if (-1 == playPort || PlayStatus.STOP == playStatus) {
            // Unlike isNotPlayable, this guard lets START through, so stopping a recording is
            // allowed while the status is still START.
            errorCode = 5607;
            return false;
        }

        // 停止录像
        if (!recordComponent.stopRecord()) {
            // The record component's own code is copied over, replacing whatever errorCode held
            // before.
            errorCode = recordComponent.errorCode;
            return false;
        }

        return true;
    }
    /**
     * 设置显示的区域
     *
     * @param isZoom           是否按区域显示，为 false 时恢复完整画面
     * @param displayPortRect  窗户的矩形
     * @param surfaceViewRect  播放器视图区域的矩形
     * @return 返回是否成功设置显示区域
     */
    @Override
    public final boolean setDisplayRegion(boolean isZoom, RectF displayPortRect, RectF surfaceViewRect) {
        // 检查当前播放端口是否有效
        if (isNotPlayable()) {
            // Zooming needs an open port in PLAY or PAUSE state; otherwise 5607 is set and nothing
            // is sent to the library.
            errorCode = 5607;
            return false;
        }

        // 不按区域显示时恢复完整画面
        if (!isZoom) {
            // With isZoom false, a null region restores the full picture; if the surface is
            // neither a SurfaceHolder nor a SurfaceTexture, execution falls through to the
            // rectangle path below.
            if (playParam.getRenderSurface() instanceof SurfaceHolder) {
                //SurfaceView渲染，设置显示区域
                return Player.getInstance().setDisplayRegion(playPort, 0, null, (SurfaceHolder) playParam.getRenderSurface(), 1);
            }
            if (playParam.getRenderSurface() instanceof SurfaceTexture) {
                //SurfaceView的变种，设置显示区域
                return Player.getInstance().setDisplayRegionEx(playPort, 0, null, (SurfaceTexture) playParam.getRenderSurface(), 1);
            }
        }

        // 检查矩形参数是否有效
        if (null == displayPortRect || null == surfaceViewRect) {
            // Both rectangles are needed only for the zoom path; a null one gives 5606 without any
            // library call.
            errorCode = 5606;
            return false;
        }

        // 获取图片的宽度和高度
        Player.MPInteger stSize = new Player.MPInteger();
        Player.MPInteger stHeight = new Player.MPInteger();
        if (!Player.getInstance().getPictureSize(playPort, stSize, stHeight)) {
            reportError(Player.getInstance().getLastError(playPort));
            return false;
        }
        // The scale is the width ratio of the two rectangles and is used for both axes; a 540-wide
        // display rect in a 1080-wide view gives 0.5, so a 1920×1080 picture yields a 960×540
        // region.
        float scaleRate = (float) (displayPortRect.width() * 1. / surfaceViewRect.width());
        float realWidth = stSize.value * scaleRate;
        float realHeight = stHeight.value * scaleRate;
        // Offsets map the distance between the rectangles' edges into picture pixels; Math.abs
        // makes a display rect to the left of or above the view give the same offset as one to the
        // right or below. Example: left gap 270 of a 1080-wide view gives 1920 × 270 / 1080 = 480.
        float horizontalOffset = (float) (stSize.value * Math.abs(surfaceViewRect.left - displayPortRect.left) * 1. / surfaceViewRect.width());
        float verticalOffset = (float) (stHeight.value * Math.abs(surfaceViewRect.top - displayPortRect.top) * 1. / surfaceViewRect.height());

        // rendRect is the whole picture in pixel coordinates and acts as the bound that dispRect
        // is kept inside.
        Player.MPRect rendRect = new Player.MPRect();
        rendRect.left = 0;
        rendRect.top = 0;
        rendRect.right = stSize.value;
        rendRect.bottom = stHeight.value;
        Player.MPRect dispRect = new Player.MPRect();
        dispRect.left = (int) horizontalOffset;
        dispRect.top = (int) verticalOffset;
        dispRect.right = (int) (horizontalOffset + realWidth);
        dispRect.bottom = (int) (verticalOffset + realHeight);
        int rendWidth = rendRect.right - rendRect.left;
        int rendHeight = rendRect.bottom - rendRect.top;
        int dispWidth = dispRect.right - dispRect.left;
        int dispHeight = dispRect.bottom - dispRect.top;
        // A region bigger than the picture on either axis is replaced by the whole picture, which
        // shows the full frame instead of an oversized region.
        if (dispWidth > rendWidth || dispHeight > rendHeight) {
            dispRect.left = rendRect.left;
            dispRect.right = rendRect.right;
            dispRect.top = rendRect.top;
            dispRect.bottom = rendRect.bottom;
        } else {
            // Otherwise the region keeps its size and is only shifted back inside the picture.
            // Example: left 1200 with width 960 gives right 2160 on a 1920-wide picture, so right
            // becomes 1920 and left 960.
            if (dispRect.left < rendRect.left) {
                dispRect.left = rendRect.left;
            }
            dispRect.right = dispRect.left + dispWidth;
            if (dispRect.top < rendRect.top) {
                dispRect.top = rendRect.top;
            }
            dispRect.bottom = dispRect.top + dispHeight;
            if (dispRect.right > rendRect.right) {
                dispRect.right = rendRect.right;
                dispRect.left = dispRect.right - dispWidth;
            }
            if (dispRect.bottom > rendRect.bottom) {
                dispRect.bottom = rendRect.bottom;
                dispRect.top = dispRect.bottom - dispHeight;
            }
        }

        boolean isDispSucc = false;
        // If the surface matches neither type, isDispSucc stays false and the failure is reported
        // with the library's last error for this port.
        if (playParam.getRenderSurface() instanceof SurfaceHolder) {
            isDispSucc = Player.getInstance().setDisplayRegion(playPort, 0, dispRect, (SurfaceHolder) playParam.getRenderSurface(), 1);
        }
        if (playParam.getRenderSurface() instanceof SurfaceTexture) {
            isDispSucc = Player.getInstance().setDisplayRegionEx(playPort, 0, dispRect, (SurfaceTexture) playParam.getRenderSurface(), 1);
        }
        if (!isDispSucc) {
            reportError(Player.getInstance().getLastError(playPort));
            return false;
        }
        return true;
    }

    /**
     * 设置录像组件使用的文件项
     *
     * @param file 文件项
     */
    @Override
    public void setItem(ItemProvider.Item file) {
        recordComponent.item = file;
    }

    /**
     * 播完的回调接口
     *
     * @param listener The player end listener.
     */
    @Override
    public final void setEndListener(PlaybackPlayer.EndListener listener) {
        this.playEndListener = listener;
    }

    /**
     * 用于监听播放器状态变化的方法。
     *
     * @param listener 实现了 PlaybackPlayer.ReadyListener 接口的监听器，用于处理状态变化。
     */
    @Override
    public void setReadyListener(PlaybackPlayer.ReadyListener listener) {
        this.statusListener = listener;
    }

    /**
     * 返回当前播放段的错误码。
     *
     * @return 返回当前播放段的错误码。
     */
    @Override
    public final int getErrorCode() {
        // errorCode starts at -1 and holds the last value written by any guard or by reportError;
        // no successful call resets it.
        return errorCode;
    }

    /**
     * 当 SurfaceHolder被创建时调用的方法。
     *
     * @param holder SurfaceHolder 的实例。
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 如果端口无效，直接返回
        if (-1 == playPort) {
            // A surface created before openPlayer has taken a port is ignored here; openPlayer
            // then plays directly on the render surface from playParam.
            return;
        }

        // 检查 Surface 是否有效
        if (!holder.getSurface().isValid()) {
            // An invalid Surface is skipped without logging, so the window is attached only when
            // the holder really has a usable surface.
            return;
        }

        // 设置播放窗口
        if (!Player.getInstance().setVideoWindow(playPort, 0, holder)) {
            // 如果设置窗口失败，记录日志
            PCCustomLog.logError("BasePC", "BasePC", new Throwable("player set video window failed!"));
        }
    }

    /**
     * 当 SurfaceHolder的大小发生变化时调用的方法。
     *
     * @param holder SurfaceHolder 的实例。
     * @param format Surface 的新格式。
     * @param width  Surface 的新宽度。
     * @param height Surface 的新高度。
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 这里不执行任何操作
    }

    /**
     * 当 SurfaceHolder被销毁时调用的方法。
     *
     * @param holder SurfaceHolder 的实例。
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 如果端口无效，直接返回
        if (-1 == playPort) {
            return;
        }
        // The encrypt, display and file-end callbacks are cleared before the window is released,
        // using the same arguments as their registration, but the port itself stays open for
        // closePlayer to release.
        Logger2.error("setVideoWindow  getSurface", "" + playPort);

        // 释放播放器加密回调，取消回调监听
        Player.getInstance().setEncryptTypeCallBack(playPort, 1, null);
        Logger2.error("setVideoWindow", "setEncryptTypeCallBack " + playPort);
        // 释放播放器解码回调，取消回调监听
        Player.getInstance().setDisplayCB(playPort, null);
        Logger2.error("setVideoWindow", "setDisplayCB " + playPort);

        // 释放播放器播完回调，取消回调监听
        Player.getInstance().setFileEndCB(playPort, null);
        Logger2.error("setVideoWindow", "setFileEndCB " + playPort);

        // 释放播放库 显示窗口
        if (!Player.getInstance().setVideoWindow(playPort, 0, null)) {
            // 如果释放窗口失败，记录日志
            PCCustomLog.logError("BasePC", "BasePC", new Throwable("player release video window failed!"));
        }

    }

    /**
     * 当 SurfaceTexture可用时调用的方法。
     *
     * @param surface SurfaceTexture 的实例。
     * @param width   SurfaceTexture 的宽度。
     * @param height  SurfaceTexture 的高度。
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // 如果端口无效，直接返回
        if (-1 == playPort) {
            // Same rule as surfaceCreated: nothing happens until openPlayer has set playPort.
            return;
        }

        // 设置播放窗口
        if (!Player.getInstance().setVideoWindowEx(playPort, 0, surface)) {
            // 如果设置窗口失败，记录日志
            PCCustomLog.logError("BasePC", "BasePC", new Throwable("player set video window failed!"));
        }

    }

    /**
     * 当 SurfaceTexture的大小发生变化时调用的方法。
     *
     * @param surface SurfaceTexture 的实例。
     * @param width   SurfaceTexture 的新宽度。
     * @param height  SurfaceTexture 的新高度。
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // 这里不执行任何操作
    }

    /**
     * 当 SurfaceTexture被销毁时调用的方法。
     *
     * @param surface SurfaceTexture 的实例。
     * @return 始终返回 true。
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // 如果端口无效，直接返回
        if (-1 == playPort) {
            // Returning true tells TextureView to release the SurfaceTexture itself, both when no
            // port is open and after the detaching below.
            return true;
        }

        // Same detach order as surfaceDestroyed, using the SurfaceTexture variant setVideoWindowEx
        // for the window.
        Logger2.error("setVideoWindow  getSurface", "" + playPort);

        // 释放播放器加密回调，取消回调监听
        Player.getInstance().setEncryptTypeCallBack(playPort, 1, null);
        Logger2.error("setVideoWindow", "setEncryptTypeCallBack " + playPort);

        // 释放播放器解码回调，取消回调监听
        Player.getInstance().setDisplayCB(playPort, null);
        Logger2.error("setVideoWindow", "setDisplayCB " + playPort);

        // 释放播放器播完回调，取消回调监听
        Player.getInstance().setFileEndCB(playPort, null);
        Logger2.error("setVideoWindow", "setFileEndCB " + playPort);

        // 释放播放库 显示窗口
        if (!Player.getInstance().setVideoWindowEx(playPort, 0, null)) {
            // 如果释放窗口失败，记录日志
            PCCustomLog.logError("BasePC", "BasePC", new Throwable("player release video window failed!"));
        }

        return true;
    }

    /**
     * 当 SurfaceTexture发生更新时调用的方法。
     *
     * @param surface SurfaceTexture 的实例。
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // 这里不执行任何操作
    }

    /**
     * 播放器枚举，标识当前播放器的状态
     * 1：正在启动播放器，因为播放器的启动需要时间，所以加了这个状态
     * 2：播放中
     * 3：暂停
     * 4：停止
     */
    public enum PlayStatus {
        /**
         * isNotPlayable treats START and STOP alike, so playback controls work only in PLAY or
         * PAUSE; START covers the time between start() and a finished openPlayer.
         */
        START,
        PLAY,
        PAUSE,
        STOP
    }

    /**
     * 播放库视频类型枚举（CAS 或 RTSP）
     */
    public enum OBLATIXVideoType {
        CAS, RTSP
    }

    /**
     * 获取当前视频是否处于硬解状态。
     *
     * @return 如果当前视频处于硬解状态，返回true；否则返回false。
     */
    @Override
    public final boolean isHardDecode() {
        // Only the port is checked here, not playStatus, so the decoder type can be read while the
        // status is still START.
        if (-1 == playPort) {
            errorCode = 5607;
            return false;
        }
        // 当前播放端口是否使用硬解码
        Logger2.info("BasePC", ":" + playPort + "当前窗口硬解状态：" + Player.getInstance().getDecoderType(playPort));
        // getDecoderType is called twice, once for the log and once for this comparison, and true
        // means the port reports the HARD index.
        return Player.getInstance().getDecoderType(playPort) == PCConstant.DECODE_TYPE.HARD.getIndex();
    }


    /**
     * 开启一个流写操作
     *
     * @param dataType 数据类型（头数据 或 流）
     * @param buffer   包含流数据的缓冲区
     * @param size     流数据的大小
     */
    protected void writeRawStream(int dataType, byte[] buffer, int size) {
        // The byte count is updated under dataLock on every call, even when the debug switch is
        // off and nothing is saved.
        synchronized (dataLock) {
            bytesWritten += size;
        }
        // 根据调试开关判断是否记录数据流
        if (DebugConstant.DEBUG.PRINT_DATA_BUF.is()) {
            // 如果是头数据，关闭之前的存储对象并重新开始保存
            if (1 == dataType) {
                // A dataType of 1 closes any earlier dump and starts a new file named from the
                // device name, so each new header begins its own file.
                streamSaver.stop(null);
                String path = LocalFileUtil.getFilePath(LocalFileUtil.getFileName("Original Code Stream", playParam.getDevice().name));
                // If the new file cannot be started, this call's data is not written and errorCode
                // takes the saver's code.
                if (!streamSaver.start(path)) {
                    errorCode = streamSaver.errorCode;
                    return;
                }
                PCCustomLog.logInfo("BasePC", "已开启原始码流录像... ； 路径：" + path);
            }
            // 写入数据
            if (!streamSaver.write(buffer, size)) {
                // A failed write stops only this call; the next call tries again with the same
                // saver.
                errorCode = streamSaver.errorCode;
                return;
            }
            PCCustomLog.logInfo("BasePC", "======== 正在录制原始码流录像... ");
        }
    }

    /**
     * 音频是否开启
     */
    protected volatile boolean focus = false;
    /**
     * 创建原始码流保存对象
     */
    private StreamSaver streamSaver = new StreamSaver();
    /**
     * 关闭播放通道，释放播放库
     */
    protected final void closePlayer() {
        // controlLock makes closePlayer and openPlayer on one object run one at a time, but
        // openPortCount is static and shared by every instance.
        synchronized (controlLock) {
            if (playPort != -1) {
                // When retry is set the port was opened with hard decoding, so it is switched back
                // to soft before the port is stopped.
                if (playParam.retry) {
                    Player.getInstance().setHardDecode(playPort, PCConstant.DECODE_TYPE.SOFT.getIndex());
                }

                // 释放播放库
                Player.getInstance().stop(playPort);
                // The order is stop, closeStream, then freePort, the reverse of how openPlayer
                // opens the stream and then plays it.
                Player.getInstance().closeStream(playPort);//关闭播放器
                Player.getInstance().freePort(playPort);//释放端口
                playPort = -1;
                // The counter never drops below zero, even when ports were freed without going
                // through this class.
                if (openPortCount > 0) {
                    openPortCount--;
                }
                PCCustomLog.logDebug("BasePC", "BasePC:" + playPort + " mAllPortCount close: " + openPortCount);
            }

            // 根据调试开关判断 结束原始码流的录制
            if (DebugConstant.DEBUG.PRINT_DATA_BUF.is()) {
                // The raw stream dump is stopped even when no port was open.
                streamSaver.stop(null);
                PCCustomLog.logInfo("BasePC", "### ======== 已停止录制原始码流录像... ");
            }
        }
    }

    /**
     * 播放库初始化
     *
     * @param newHeader 视频文件的新头部信息。
     * @param size      视频文件新头部信息的大小。
     * @return 如果打开播放库成功则返回 true，否则返回 false。
     */
    protected final boolean openPlayer(byte[] newHeader, int size) {
        synchronized (controlLock) {

            // 播放端口已打开时返回错误，防止重复开启
            if (-1 != playPort) {
                // A second open on the same object is refused with 5607 while a port is still
                // held, until closePlayer resets playPort.
                errorCode = 5607;
                return false;
            }

            // streamOpened stays false until every step below succeeds; resume uses it to tell a
            // stream that had opened from one that never did.
            streamOpened = false;
            // While 16 or more ports are counted, the loop sleeps one second per pass; retryCount
            // runs from 30 down to -1, so it gives up after 31 passes, about 31 seconds.
            int retryCount = 30;
            // 已打开端口过多时等待端口释放
            while (openPortCount >= 16) {
                SystemClock.sleep(1000);
                retryCount--;
                if (retryCount < 0) {
                    break;
                }
                // Each pass asks the library for a port; if one is given it is freed again at once
                // and the loop ends, so the getPort call below can take it.
                int port = Player.getInstance().getPort();
                if (-1 != port) {
                    Player.getInstance().freePort(port);
                    break;
                }
            }
            // 获取播放通道号
            playPort = Player.getInstance().getPort();
            if (-1 == playPort) {
                // reportError(0) stores 8000 here, since the library gave no port whose last error
                // could be read.
                reportError(0);
                Logger2.error("BasePC", "mPlayport == -1");
                return false;
            }

            // The count rises only after a port is obtained, and every failure path below lowers
            // it again before returning.
            openPortCount++;
            PCCustomLog.logDebug("BasePC", "BasePC mAllPortCount: " + openPortCount);

            BasePCDevice param = playParam.getDevice();
            // 码流加密时设置密钥
            if (param.isEncrypted && null != param.secretKey) {
                // The key length is passed in bits: a 16-character key gives 16 bytes, or 128
                // bits. The bytes come from the platform default charset.
                byte[] key = param.secretKey.getBytes();
                if (!Player.getInstance().setSecretKey(playPort, (param.isEncrypted ? 1 : 0), key, key.length * 8)) {
                    Logger2.error("BasePC", "setSecretKey = " + Player.getInstance().getLastError(playPort));
                    reportError(Player.getInstance().getLastError(playPort));
                    Player.getInstance().freePort(playPort);
                    playPort = -1;
                    openPortCount--;
                    return false;
                }
            }

            // 设置加密类型回调，以判断播放的码流是否加密
            if (!Player.getInstance().setEncryptTypeCallBack(playPort, 1, encryptCallback)) {
                // Each failure path from here on reports the library's last error, closes the
                // stream, frees the port, resets playPort to -1 and lowers openPortCount.
                reportError(Player.getInstance().getLastError(playPort));
                Logger2.error("BasePC", "mPlayer.setEncryptTypeCallBack error = " + Player.getInstance().getLastError(playPort));
                Player.getInstance().closeStream(playPort);
                Player.getInstance().freePort(playPort);
                playPort = -1;
                openPortCount--;
                return false;
            }

            // 设置显示回调
            if (!Player.getInstance().setDisplayCB(playPort, displayCallback)) {
                reportError(Player.getInstance().getLastError(playPort));
                Logger2.error("BasePC", ":" + playPort + "setDisplayCBEx" + Player.getInstance().getLastError(playPort));
                Player.getInstance().closeStream(playPort);
                Player.getInstance().freePort(playPort);
                playPort = -1;
                openPortCount--;
                return false;
            }

            // 回放时设置流模式
            if (playParam instanceof PlaybackParam) {
                // Stream open mode 1 is set only for playback parameters; live parameters keep the
                // library default.
                if (!Player.getInstance().setStreamOpenMode(playPort, 1)) {
                    reportError(Player.getInstance().getLastError(playPort));
                    Player.getInstance().freePort(playPort);
                    playPort = -1;
                    openPortCount--;
                    return false;
                }
            }

            // 设置显示缓冲区大小
            Player.getInstance().setDisplayBuf(playPort, 5);

            // 打开流，申请播放库缓存 2M
            if (!Player.getInstance().openStream(playPort, newHeader, size, 2 * 1024 * 1024)) {
                // The stream buffer is 2 * 1024 * 1024 = 2097152 bytes, and the header passed here
                // is also the one saved below on success.
                Logger2.error("BasePC", "openStream = " + Player.getInstance().getLastError(playPort));
                reportError(Player.getInstance().getLastError(playPort));//当前端口上一次错误的错误代码
                Player.getInstance().freePort(playPort);//释放端口
                playPort = -1;
                openPortCount--;
                return false;
            }

            // 设置是否开启硬件解码
            int decodeType = playParam.retry ? PCConstant.DECODE_TYPE.HARD.getIndex() : PCConstant.DECODE_TYPE.SOFT.getIndex();
            Logger2.info("BasePC", "解码类型：" + decodeType + "   version:" + Player.getInstance().getSdkVersion());

            // retry true selects HARD and false selects SOFT; closePlayer switches a retry port
            // back to SOFT, and resume clears retry, so the next open after that decodes in
            // software.
            Player.getInstance().setHardDecode(playPort, decodeType);

            // 播放流，即码流开始播放
            boolean isPlayer = false;
            // The same render surface that start waited for is handed to play or playEx; any other
            // surface type leaves isPlayer false.
            if (playParam.getRenderSurface() instanceof SurfaceHolder) {
                isPlayer = Player.getInstance().play(playPort, (SurfaceHolder) playParam.getRenderSurface());
            } else if (playParam.getRenderSurface() instanceof SurfaceTexture) {
                isPlayer = Player.getInstance().playEx(playPort, (SurfaceTexture) playParam.getRenderSurface());
            }
            // Failure to play undoes the stream and the port in the same way as the earlier
            // failure paths.
            if (!isPlayer) {
                Logger2.error("BasePC", "play = " + Player.getInstance().getLastError(playPort));
                reportError(Player.getInstance().getLastError(playPort));//错误码
                Player.getInstance().closeStream(playPort);
                Player.getInstance().freePort(playPort);
                playPort = -1;
                openPortCount--;
                return false;
            }
            Logger2.info("BasePC", "play success :" + playPort);
            // 关闭各类私有数据的渲染
            Player.getInstance().renderPrivateData(playPort, 1, 0);
            // Each call passes one single-bit flag value, 1 through 32, with 0, so six flags are
            // set one at a time.
            Player.getInstance().renderPrivateData(playPort, 2, 0);
            Player.getInstance().renderPrivateData(playPort, 4, 0);
            Player.getInstance().renderPrivateData(playPort, 8, 0);
            Player.getInstance().renderPrivateData(playPort, 16, 0);
            Player.getInstance().renderPrivateData(playPort, 32, 0);

            // 设置播放结束回调
            if (playParam instanceof PlaybackParam) {
                // The file-end callback is registered only for playback, and because playing has
                // already started, this failure path also stops the port.
                if (!Player.getInstance().setFileEndCB(playPort, playEndCallback)) {
                    reportError(Player.getInstance().getLastError(playPort));//当前端口上一次错误的错误代码
                    Player.getInstance().stop(playPort);
                    Player.getInstance().closeStream(playPort);
                    Player.getInstance().freePort(playPort);
                    playPort = -1;
                    openPortCount--;
                    return false;
                }
            }
            Logger2.info("BasePC", "play setFileEndCB :" + playPort);

            // 把流头保存起来
            this.streamHeader = new byte[size];
            // The header is copied into a new array, so later changes to the caller's array do not
            // reach streamHeader; streamHeaderLength equals the copied size.
            System.arraycopy(newHeader, 0, this.streamHeader, 0, size);
            this.streamHeaderLength = size;
            // streamOpened becomes true only here, after every library step has succeeded.
            streamOpened = true;
            Logger2.info("BasePC", "play mIsAudioOpen :" + playPort + "  " + focus);
            // The saved sound state is applied again, because a new port starts without the choice
            // made on the earlier one.
            if (focus) {
                openSound();
            } else {
                closeSound();
            }
            PCCustomLog.logDebug("BasePC", "BasePC 播放库开启成功播放成功");

            return true;
        }
    }

    /**
     * 获取播放参数的方法。
     *
     * @return 返回当前的 PlayParam 对象。
     */
    protected PlayParam getPlayParam() {
        return playParam;
    }

    /**
     * 等待渲染目标 Surface 准备好。尝试次数为 20 次，每次等待 100 毫秒。
     *
     * @return 如果 Surface 准备好，返回 true；否则返回 false。
     */
    protected final boolean waitForSurface() {
        // 尝试 20 次，每次等待 100 毫秒
        for (int i = 0; i < 20; ++i) {
            // Up to 20 checks with 100 ms sleeps between them, about two seconds, then false; the
            // render surface is read again on each pass.
            if (playParam.getRenderSurface() instanceof SurfaceHolder) {
                if (((SurfaceHolder) playParam.getRenderSurface()).getSurface().isValid()) {
                    return true;
                }
            } else if (playParam.getRenderSurface() instanceof SurfaceTexture) {
                // A SurfaceTexture is checked by wrapping it in a new Surface and asking whether
                // that is valid.
                if (new Surface((SurfaceTexture) playParam.getRenderSurface()).isValid()) {
                    return true;
                }
            }
            try {
                Thread.sleep(100); // 等待 100 毫秒
            } catch (InterruptedException e) {
                // An interruption only prints the stack trace and the loop goes on; catching
                // InterruptedException leaves the thread's interrupt flag cleared.
                e.printStackTrace(); // 处理中断异常
            }
        }
        return false; // 返回 false 表示 Surface 未准备好
    }

    /**
     * 等待第一帧视频的显示。最大等待时间为 30 秒。
     *
     * @return 如果第一帧已显示，返回 true；否则返回 false。
     */
    protected final boolean awaitFirstFrame() {
        try {
            // The result of await is ignored; displayed decides the answer, so a timeout without a
            // frame returns false.
            displayLatch.await(30, TimeUnit.SECONDS); // 等待最多 30 秒
        } catch (InterruptedException e) {
            e.printStackTrace(); // 处理中断异常
        }
        // displayed is never reset, so once a frame has been shown this returns true at once for
        // the life of the object.
        return displayed; // 返回显示状态
    }

    /**
     * 释放资源的抽象方法。具体资源释放逻辑由子类实现。
     */
    protected abstract void releaseResources();

    /**
     * 等待短时间内第一帧视频的显示。最大等待时间为 3 秒。
     *
     * @return 如果第一帧已显示，返回 true；否则返回 false。
     */
    protected final boolean awaitShortFrame() {
        try {
            // Same logic as awaitFirstFrame, with a 3 second limit instead of 30.
            displayLatch.await(3, TimeUnit.SECONDS); // 等待最多 3 秒
        } catch (InterruptedException e) {
            e.printStackTrace(); // 处理中断异常
        }
        return displayed; // 返回显示状态
    }

    /**
     * 继续播放，处理播放器的状态。如果流已打开，判断是否需要重试播放；
     * 否则设置错误码并停止。
     *
     * @param param 播放参数对象，包含播放的相关信息。
     * @return 如果重新开始播放成功，返回 true；否则返回 false。
     */
    protected final boolean resume(PlayParam param) {
        // 如果流已打开，检查是否需要重试播放
        if (streamOpened) {
            // 如果需要重试播放
            if (param.retry) {
                // Clearing retry before start means that, when param is playParam, the next
                // openPlayer picks SOFT decoding, so a stream gets only one retry.
                param.retry = false; // 重置重试标志
                return start(); // 尝试重新开始播放
            } else {
                // reportError(200) stores 8200, following the 8000 offset, while the branch below
                // writes 300 directly without it.
                reportError(200);
                playStatus = PlayStatus.STOP; // 设置状态为停止播放
            }
        } else {
            errorCode = 300;
            playStatus = PlayStatus.STOP;
        }
        // Every path except the retry returns false and leaves playStatus at STOP.
        return false; // 返回 false 表示流无法继续播放
    }

    /**
     * 处理错误报告，记录错误码并设置相应的错误状态。
     *
     * @param playerError 播放器返回的错误码。
     */
    protected final void reportError(int playerError) {
        Logger2.error("BasePC", "errorCode = " + playerError);
        // Library codes are shifted by 8000, so library error 12 becomes 8012, which keeps them
        // apart from the 5xxx codes set directly by the guards.
        errorCode = (8000 + playerError);
    }

    /**
     * 检查播放器是否可播放。
     *
     * @return 如果播放器不能播放，返回 true；否则返回 false。
     */
    private boolean isNotPlayable() {
        // A status of PLAY or PAUSE together with an open port is needed for the guarded controls
        // to go on.
        return -1 == playPort || PlayStatus.STOP == playStatus || PlayStatus.START == playStatus;
    }
}
