/*
 * Drives a fisheye-correcting player. It tracks the correction type, the mount type, up to four
 * sub-port ids and their surfaces, and turns touch gestures into rotation, zoom, pan-offset and
 * centre-position changes on the wrapped EZFECMediaPlayer. Mode changes (openFECPlay,
 * closeFECPlay, resumeFECPlay) and surface changes update fields on the caller's thread. They then
 * queue work on the shared play executor, which re-checks the same state while locked on this
 * instance, destroys existing sub-ports and builds new ones for the current type. Touch handlers
 * run directly on the caller's thread: onFECTouchDown records the start point and current
 * parameters, and onFECTouchMove and onFECTouchScale use them by correction type.
 * setEZFECMediaPlayer must come first, and after setAbort the mode and touch calls return early
 * and queued tasks quit.
 */
package com.ys.ysplayer.realplay;

import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.utils.LogHelper;

import java.util.concurrent.Executor;

/**
 * FEC播放器
 */
public class FECMediaPlayer implements IFECMediaPlayer{
    private static final String TAG = "FECMediaPlayer";

    /**
     * Upper bound for sub-port slots; the four-split type 0 uses all four slots, while every other
     * type handled in createFECSubPorts uses only slot 0.
     */
    private static final int MAX_SUB_PORT_NUM = 4; //最大窗口数

    private static final float RADIUS_4PTZ = 0.5f;
    /**
     * Centre value that getFECParam writes in place of an exact (0.5, 0.5) centre in four-split
     * mode; it is also the fallback start position in initFECSubPorts.
     */
    private static final float RADIUS_4PTZ_OFFSET = 0.4999f;

    /**
     * Stored from setEZFECMediaPlayer; only value 2 makes setSurfacePlaying update the global
     * playback surface set.
     */
    private int mPlayMode = -1; //播放模式
    /**
     * -1 means correction is off. As the switches below handle it, 0 is four-split, 1–3 drag a
     * panoramic offset, and 4, 5 and 8 use 3D rotation.
     */
    private int mFECCorrectType = -1; //鱼眼校正模式
    private int mFecPlaceType = 3;                              //鱼眼安装方式
    /**
     * Surfaces indexed like mPlayerSubPorts; each is a SurfaceTexture, a SurfaceHolder or null.
     */
    private Object[] mFecSurfaces = new Object[MAX_SUB_PORT_NUM];  //FEC窗口
    /**
     * Sub-port ids returned by createFEC; -1 marks a slot with no port, which the display and
     * touch paths check before using the id.
     */
    private int[] mPlayerSubPorts = new int[MAX_SUB_PORT_NUM];  //FEC子窗口
    private EZFECMediaPlayer mEZFECMediaPlayer = null;          //FEC播放器
    private Object mPlaySurface = null;                         //普通模式播放窗口

    /**
     * Volatile because executor tasks read it on another thread; setAbort is the only place in
     * this class that sets it, and it is never cleared.
     */
    private volatile boolean mStopStatus = false;               // 停止取流或播放的标志

    /**
     * Normalised centre per four-split window, applied when ports are created and updated after
     * each drag in setFECMovePosition.
     */
    private PointF[] mMovePosition = new PointF[MAX_SUB_PORT_NUM];                // 四分屏各窗口的位置
    /**
     * Last touch point, set on touch-down and, for rotation types, after each scroll step; deltas
     * and offsets are measured from it.
     */
    private float x_d = 0; //滑动事件，x
    private float y_d = 0; //滑动事件，y
    /**
     * Output buffer that setPTZToWindow fills and setFECMovePosition then applies.
     */
    private EZFECMediaPlayer.EZPTZParam m_outPtz = new EZFECMediaPlayer.EZPTZParam();
    /**
     * Port used by the default touch branches (correction off or unknown type); starts at 2 and is
     * replaced by getCurrentPTZPortFEC on touch-down.
     */
    private int m_nSelectSubPort = 2;
    /**
     * Per-window sizes from setFECSurfaceSize, used to normalise touch coordinates and, for slot
     * 0, to choose the max scale.
     */
    private int[] m_surfaceWidth = new int[MAX_SUB_PORT_NUM];
    private int[] m_surfaceHeight = new int[MAX_SUB_PORT_NUM];

    /**
     * Size of the plain playback surface, used to normalise touches in the default branches.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * Last offset sent by setFECMoveOffset; getFECOffset returns it unchanged when it cannot
     * compute a new one.
     */
    private float m_offSet = 0;
    /**
     * Normalised window position at touch-down in four-split mode, the reference point for
     * setPTZToWindow.
     */
    private EZFECMediaPlayer.EZPTZParam m_ptzRefWindow;
    /**
     * Last applied window position, used to skip drags that move less than 0.1 on both axes.
     */
    private EZFECMediaPlayer.EZPTZParam m_ptzWindow;
    /**
     * Parameters last read by getFECParam; its ptzParam and wideScanOffset are the starting values
     * for drags.
     */
    private EZFECMediaPlayer.EZFISHEYE_PARAM m_fecParam;

    /**
     * Shared executor on which port creation, destruction and display binding run; each task locks
     * this instance.
     */
    private Executor playExecutor;

    public FECMediaPlayer() {
        // Takes the shared play executor and marks every sub-port slot as absent before any mode
        // is opened.
        playExecutor = GlobalHolder.getPlayExecutor();
        initFECSubPorts();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEZFECMediaPlayer(EZFECMediaPlayer ezFECMediaPlayer, int playMode) {
        // Must be set before other calls; the mode and touch methods return early while it is
        // null.
        this.mEZFECMediaPlayer = ezFECMediaPlayer;
        this.mPlayMode = playMode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPlaySurface(Object playSurface) {
        this.mPlaySurface = playSurface;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSurfaceSize(int width, int height) {
        // A zero or negative value here makes the default touch branches return without acting.
        this.mSurfaceWidth = width;
        this.mSurfaceHeight = height;
    }

    /**
     * 初始化播放器子窗口
     */
    private void initFECSubPorts() {
        // Places the four windows at (0.3,0.3), (0.7,0.3), (0.3,0.7) and (0.7,0.7), one per
        // quadrant, with no port yet.
        for (int i = 0; i < mPlayerSubPorts.length; i++) {
            mPlayerSubPorts[i] = -1;
            mMovePosition[i] = new PointF();

            if (i == 0) {
                mMovePosition[i].x = 0.3f;
                mMovePosition[i].y = 0.3f;
            } else if (i == 1) {
                mMovePosition[i].x = 0.7f;
                mMovePosition[i].y = 0.3f;
            } else if (i == 2) {
                mMovePosition[i].x = 0.3f;
                mMovePosition[i].y = 0.7f;
            } else if (i == 3) {
                mMovePosition[i].x = 0.7f;
                mMovePosition[i].y = 0.7f;
            } else {
                mMovePosition[i].x = RADIUS_4PTZ_OFFSET;
                mMovePosition[i].y = RADIUS_4PTZ_OFFSET;
            }
        }
    }

    /**
     * FEC surfaceview都创建了
     */
    private boolean isFECSurfaceViewCreated() {
        // Four-split mode needs all four surfaces before a resume can rebuild ports; every other
        // value, including -1, needs only slot 0.
        if (mFECCorrectType != 0) {
            return mFecSurfaces[0] != null;
        }
        return mFecSurfaces[0] != null
                && mFecSurfaces[1] != null
                && mFecSurfaces[2] != null
                && mFecSurfaces[3] != null;
    }

    /**
     * 设置播放窗口
     * @param index 窗口索引
     * @param surface 窗口
     */
    private void setDisplay(int index, Object surface) {
        // Index -1 is a port that was never created, so nothing is bound.
        if (mEZFECMediaPlayer == null || index == -1) {
            return;
        }

        if (surface != null) {
            // A SurfaceTexture binds through setDisplayEx and a SurfaceHolder through setDisplay;
            // any other object type is ignored.
            if (surface instanceof SurfaceTexture) {
                mEZFECMediaPlayer.setDisplayEx(index, (SurfaceTexture) surface);
            } else if (surface instanceof SurfaceHolder) {
                mEZFECMediaPlayer.setDisplay(index, (SurfaceHolder) surface);
            }
        } else {
            // Null clears both binding variants, since the port may have been bound by either.
            mEZFECMediaPlayer.setDisplay(index, null);
            mEZFECMediaPlayer.setDisplayEx(index, null);
        }
    }

    /**
     * 设置普通模式播放窗口
     * @param surface 窗口
     */
    private void setDisplay(Object surface) {
        if (mEZFECMediaPlayer == null) {
            return;
        }

        if (surface != null) {
            if (surface instanceof SurfaceTexture) {
                mEZFECMediaPlayer.setDisplayEx((SurfaceTexture) surface);
            } else if (surface instanceof SurfaceHolder) {
                mEZFECMediaPlayer.setDisplay((SurfaceHolder) surface);
            }
        } else {
            // Unlike the indexed overload, a null here clears only the SurfaceHolder binding.
            mEZFECMediaPlayer.setDisplay(null);
        }
    }

    /**
     * 保存FEC播放窗口；若对应子窗口已创建且处于鱼眼模式，则在播放线程中重新关联该窗口
     * @param index FEC播放窗口索引
     * @param holder FEC播放窗口
     */
    private void setFECPlaySurface(final int index, final Object holder) {
        if (index < 0 || index >= MAX_SUB_PORT_NUM) {
            LogHelper.e(TAG, "setFECPlayerView return index:" + index);
            return;
        }

        LogHelper.d(TAG, "setFECPlayerView index:" + index + ",holder:" + holder);
        // Stored even when stopped or when no port exists, so a later create or resume picks it
        // up.
        mFecSurfaces[index] = holder;
        if (this.mStopStatus) { // 停止则不处理
            return;
        }

        // Without a live port for this slot and an open type there is nothing to rebind;
        // createFECSubPorts binds the stored surface later.
        if (mEZFECMediaPlayer == null || mPlayerSubPorts[index] == -1 || mFECCorrectType == -1) {
            return;
        }

        // The state is checked again inside the task because close, open or abort may run between
        // queuing and execution.
        playExecutor.execute(() -> {
            synchronized (FECMediaPlayer.this) {
                if (mStopStatus) { // 退出的时候，则不需要再设置窗口显示
                    return;
                }

                if (mEZFECMediaPlayer != null && mPlayerSubPorts[index] != -1 && mFECCorrectType != -1) {
                    if (mFecSurfaces[index] != null) {

                        // FEC窗口与普通模式播放窗口相同时，先解除普通模式的关联
                        if (mFecSurfaces[index] == mPlaySurface) {
                            // Drops the plain-output binding first so one surface is not bound to
                            // both the plain output and a sub-port.
                            setDisplay(null);
                        }

                        // 设置FEC窗口
                        setDisplay(mPlayerSubPorts[index], mFecSurfaces[index]);
                    } else if (mFecSurfaces[index] == null) {
                        // A null surface unbinds the port.
                        setDisplay(mPlayerSubPorts[index], null);
                    }
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFECPlayerView(int index, SurfaceHolder holder) {
        // Both public overloads feed the same store-and-rebind path; the surface's type decides
        // the binding call later.
        setFECPlaySurface(index, holder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFECPlayerViewEx(int index, SurfaceTexture surface) {
        setFECPlaySurface(index, surface);
    }

    /**
     * 恢复FEC播放，重新创建子窗口
     */
    @Override
    public void resumeFECPlay() {
        if (mEZFECMediaPlayer == null) {
            LogHelper.e(TAG, "resumeFECPlay mEZFECMediaPlayer is null");
            return;
        }

        if (mStopStatus) { // 停止则不处理
            return;
        }

        // FECview、surfaceview都存在，并且已经打开了FEC模式，才允许调用resumeFEC
        if (isFECSurfaceViewCreated() && mFECCorrectType != -1) {
            playExecutor.execute(() -> {
                synchronized (FECMediaPlayer.this) {
                    if (mEZFECMediaPlayer == null || !isFECSurfaceViewCreated() || mFECCorrectType == -1) {
                        return;
                    }

                    if (mStopStatus) { // 退出的时候，则不需要再设置窗口显示
                        return;
                    }

                    // Ports are destroyed and rebuilt so they bind to the current surfaces;
                    // createFECSubPorts does nothing while slot 0 still holds a port.
                    destoryFECSubPorts();
                    if (mStopStatus) { // 退出的时候，则不需要再创建窗口
                        return;
                    }

                    // Detaches the plain output before the sub-ports take the surfaces.
                    setDisplay(null);
                    createFECSubPorts();
                }
            });
        }
    }

    /**
     * setSurfacePlaying
     * @param surface 播放窗口
     * @param isPlaying 是否正在播放
     */
    private void setSurfacePlaying(Object surface, boolean isPlaying) {
        // Only play mode 2 keeps surfaces in the global playback set; other modes leave it
        // untouched.
        if (mPlayMode != 2) {
            return;
        }

        if (isPlaying) {
            GlobalHolder.getPlaybackSurfaces().add(surface);
        } else {
            GlobalHolder.getPlaybackSurfaces().remove(surface);
        }
    }

    /**
     * 鱼眼，设置播放的校正模式
     * @param correctType 校正方式
     * @param mount 安装方式
     */
    @Override
    public void openFECPlay(int correctType, int mount) {
        if (mEZFECMediaPlayer == null) {
            LogHelper.e(TAG, "openFECPlay mEZFECMediaPlayer is null");
            return;
        }

        if (this.mStopStatus) { // 停止则不处理
            return;
        }

        // A type of -1 is handled as a request to turn correction off.
        if (correctType == -1) { // 处理从鱼眼，直接返回到关闭鱼眼的情况
            closeFECPlay();
            return;
        }

        // Written on the caller's thread before queuing, so the task builds ports for the latest
        // type; a closeFECPlay in between sets it back to -1 and the task exits.
        mFECCorrectType = correctType;
        mFecPlaceType = mount;

        playExecutor.execute(() -> {
            synchronized (FECMediaPlayer.this) {
                if (mEZFECMediaPlayer == null || mFECCorrectType == -1) { // 期间可能已关闭鱼眼，所以先判断
                    return;
                }

                if (mStopStatus) { // 退出的时候，则不需要再设置窗口显示
                    return;
                }

                destoryFECSubPorts();
                if (mStopStatus) { // 退出的时候，则不需要再创建窗口
                    return;
                }

                // Same sequence as resumeFECPlay: clear the old ports, drop the plain binding,
                // then build ports for the new type and mount.
                setDisplay(null);
                createFECSubPorts();
            }
        });
    }

    /**
     * 创建FEC子窗口，并关联播放窗口
     */
    private void createFECSubPorts() {
        // Skips when slot 0 already has a port or has no surface, so ports are created once per
        // destroy cycle.
        if (mEZFECMediaPlayer == null || mPlayerSubPorts[0] != -1 || mFecSurfaces[0] == null) {
            LogHelper.e(TAG, "createFECSubPorts mPlayerSubPorts" + mPlayerSubPorts[0] + ",mFecSurfaces:" + mFecSurfaces[0]);
            return;
        }

        LogHelper.i(TAG, "createFECSubPorts mFECCorrectType:" + mFECCorrectType);
        switch (mFECCorrectType) {
            // Types 1–3 get one port in slot 0, created from the mount and type, then bound to
            // surface 0.
            case 1:
            case 2:
            case 3: {
                // 创建合适的FEC端口
                mPlayerSubPorts[0] = mEZFECMediaPlayer.createFEC(mFecPlaceType, mFECCorrectType); // 根据安装方式、鱼眼校正方式创建合适的FEC端口

                LogHelper.i(TAG, "createFECSubPorts mPlayerSubPorts[" + 0 + "]:" + mPlayerSubPorts[0]);

                // 设置FEC窗口
                setDisplay(mPlayerSubPorts[0], mFecSurfaces[0]);
                break;
            }
            // Types 4, 5 and 8 get one rotation port whose starting scale is set before its
            // surface is bound.
            case 4:
            case 5:
            case 8: {
                // 创建合适的FEC端口
                mPlayerSubPorts[0] = mEZFECMediaPlayer.createFEC(mFecPlaceType, mFECCorrectType); // 根据安装方式、鱼眼校正方式创建合适的FEC端口

                LogHelper.i(TAG, "createFECSubPorts mPlayerSubPorts[" + 0 + "]:" + mPlayerSubPorts[0]);

                setFish3DRotate(0);
                try {
                    // Pauses 100 ms on the executor thread while holding the lock, so other queued
                    // tasks wait; an interrupt cuts the pause short and is only printed.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // 设置FEC窗口
                setDisplay(mPlayerSubPorts[0], mFecSurfaces[0]);
                break;
            }
            case 0:
                // Type 0 creates all four ports; any other value, including -1, creates nothing.
                createFEC4PTZPorts();
                break;
            default:
        }
    }

    /**
     * EZFISHEYE_ROTATE方式下设置初始缩放大小
     * @param index 窗口编号
     */
    private void setFish3DRotate(int index) {
        // Needs a port in the given slot; port creation calls this with slot 0, and a resize calls
        // it with the resized slot.
        if (mEZFECMediaPlayer == null || mPlayerSubPorts[index] == -1) {
            LogHelper.e(TAG, "setFish3DRotate mPlayerSubPorts:" + mPlayerSubPorts[index]);
            return;
        }

        EZFECMediaPlayer.EZFECTransformElement srtransOrigElement = mEZFECMediaPlayer.getFish3DRotate(mPlayerSubPorts[index]);
        EZFECMediaPlayer.EZFECTransformElement destTransElement = new EZFECMediaPlayer.EZFECTransformElement();
        if (srtransOrigElement != null) {
            LogHelper.i(TAG, "setFish3DRotate srtransElement.fValue 1 = " + srtransOrigElement.fValue);
            // Sends the gap between the max scale and the current value: max 1.55 and current 1.0
            // send 0.55.
            destTransElement.fValue = (getMaxScale() - srtransOrigElement.fValue);
        }
        else {
            // Without a readable value, DEFAULT_SCALE 2.0 stands in for the current value, so the
            // value sent is 1.55 - 2.0 = -0.45 or 1.25 - 2.0 = -0.75.
            destTransElement.fValue = (getMaxScale() - DEFAULT_SCALE);
        }
        if(!mEZFECMediaPlayer.setFish3DRotate(mPlayerSubPorts[index], destTransElement)) {
            LogHelper.d(TAG, "setFish3DRotate return fail");
        }

        // for debug
        EZFECMediaPlayer.EZFECTransformElement srtransDestElement = mEZFECMediaPlayer.getFish3DRotate(mPlayerSubPorts[index]);
        if (srtransDestElement != null) {
            LogHelper.i(TAG, "setFish3DRotate srtransElement.fValue 2 = " + srtransDestElement.fValue);
        }
    }

    /**
     * 创建四分屏子窗口
     */
    private void createFEC4PTZPorts() {
        for (int i = 0; i < mPlayerSubPorts.length; i++) {
            // Each slot gets its own port of the same type and mount; a slot whose create returns
            // -1 is skipped and the loop goes on.
            mPlayerSubPorts[i] = mEZFECMediaPlayer.createFEC(mFecPlaceType, mFECCorrectType);
            LogHelper.i(TAG, "createFECSubPorts mPlayerSubPorts[" + i + "]:" + mPlayerSubPorts[i]);

            if (mPlayerSubPorts[i] != -1) {
                //设置窗口的位置，假设有4画面
                LogHelper.d(TAG, "setParamFEC i=" + i + " x=" + mMovePosition[i].x + " y=" + mMovePosition[i].y);
                // Starts each window at its stored centre from mMovePosition; only the position
                // arguments are non-zero.
                if(!mEZFECMediaPlayer.setParamFEC(mPlayerSubPorts[i], 8, 0, 0, mMovePosition[i].x, mMovePosition[i].y, 0, 0, 0, 0)) {
                    LogHelper.d(TAG, "setParamFEC return fail");
                }

                setDisplay(mPlayerSubPorts[i], mFecSurfaces[i]);
            }
        }

        // Called once after the loop; a failure is only logged.
        if(!mEZFECMediaPlayer.setPTZoutLineShowMode(0)) {
            LogHelper.d(TAG, "setPTZoutLineShowMode return fail");
        }
    }

    /**
     * 销毁所有FEC子窗口
     */
    private void destoryFECSubPorts() {
        if (mEZFECMediaPlayer == null) {
            return;
        }

        LogHelper.i(TAG, "destoryFECSubPorts mFECCorrectType:" + mFECCorrectType);
        // Destroys every slot, so a later createFECSubPorts finds slot 0 free.
        for (int i = 0; i < mPlayerSubPorts.length; i++) {
            destoryFECSubPort(i);
        }
    }

    /**
     * 销毁单个子窗口
     * @param index 子窗口索引
     */
    private void destoryFECSubPort(int index) {
        if (mPlayerSubPorts[index] != -1) {
            mEZFECMediaPlayer.destroyFEC(mPlayerSubPorts[index]); // 销毁不需要判返回值
            // Resetting to -1 stops touch handlers and createFECSubPorts from using the destroyed
            // id.
            mPlayerSubPorts[index] = -1;
        }
    }

    /**
     * 关闭鱼眼功能
     */
    @Override
    public void closeFECPlay() {
        if (mEZFECMediaPlayer == null) {
            LogHelper.e(TAG, "closeFECPlay mEZFECMediaPlayer is null");
            return;
        }

        if (this.mStopStatus) { // 停止则不处理
            return;
        }

        // Set before queuing so touch handlers take the default branch at once, and an open task
        // still queued sees -1 and exits.
        mFECCorrectType = -1;
        playExecutor.execute(() -> {
            synchronized (FECMediaPlayer.this) {
                // A later openFECPlay sets the type again, which cancels this task.
                if (mEZFECMediaPlayer == null || mFECCorrectType != -1) {
                    return;
                }

                if (mStopStatus) { // 退出的时候，则不需要再设置窗口显示
                    return;
                }

                destoryFECSubPorts();
                if (mStopStatus) { // 退出的时候，则不需要再设置窗口显示
                    return;
                }

                // Rebinds the plain surface once the ports are gone and, in play mode 2, adds it
                // to the global playback set.
                if (mPlaySurface != null) {
                    setDisplay(mPlaySurface);
                    setSurfacePlaying(mPlaySurface, true);
                }
            }
        });
    }

    /**
     * 设置FEC窗口大小
     *
     * @param index 窗口索引
     * @param width 窗口宽度
     * @param height 窗口高度
     */
    @Override
    public void setFECSurfaceSize(int index, int width, int height) {
        // A zero width or height is not stored.
        if (index < 0 || index >= MAX_SUB_PORT_NUM || width == 0 || height == 0) {
            LogHelper.e(TAG, "setFECSurfaceSize return index:" + index);
            return;
        }

        LogHelper.d(TAG, "setFECSurfaceSize index:" + index + ",width:" + width + ",height:" + height);
        m_surfaceWidth[index] = width;
        m_surfaceHeight[index] = height;
        // The window shape sets the max scale, so rotation types recompute their scale.
        resetFish3DRotate(index);
    }

    /**
     * EZFISHEYE_ROTATE方式下，重新设置scale
     * @param index 窗口编号
     */
    private void resetFish3DRotate(int index) {
        // Only rotation types 4, 5 and 8 use a scale here; the check is repeated inside the task
        // because the type or stop flag may change first.
        if (mEZFECMediaPlayer == null
                || (mFECCorrectType != 8
                && mFECCorrectType != 4
                && mFECCorrectType != 5)
                || mStopStatus) {
            return;
        }

        playExecutor.execute(() -> {
            synchronized (FECMediaPlayer.this) {
                if (mEZFECMediaPlayer == null
                        || (mFECCorrectType != 8
                        && mFECCorrectType != 4
                        && mFECCorrectType != 5)
                        || mStopStatus) {
                    return;
                }

                setFish3DRotate(index);
            }
        });
    }

    /**
     * onFECTouchDown
     * @param index 子窗口索引
     * @param axisX x轴坐标
     * @param axisY y轴坐标
     *
     * 窗口鼠标点单击事件
     */
    @Override
    public void onFECTouchDown(int index, float axisX, float axisY) {
        if (mEZFECMediaPlayer == null) {
            LogHelper.e(TAG, "onFECTouchDown mEZFECMediaPlayer is null");
            return;
        }

        if (this.mStopStatus) { // 停止则不处理
            return;
        }

        if (index < 0 || index >= MAX_SUB_PORT_NUM) {
            LogHelper.e(TAG, "onFECTouchDown return index:" + index);
            return;
        }

        LogHelper.d(TAG, "onFECTouchDown index:" + index + ",x:" + axisX + ",y:" + axisY);

        // Start point for later moves: setFECTouchScroll takes deltas from it and getFECOffset
        // measures drag distance from it.
        x_d = axisX; // 暂存
        y_d = axisY; // 暂存
        switch (this.mFECCorrectType) {
            case 1:
            case 2:
            case 3:
                // Types 1–3 refresh m_fecParam so a drag starts from the current offset.
                getFECParam(index);
                break;
            case 0:
                // Four-split mode also records the normalised touch point as the drag reference
                // window.
                m_ptzRefWindow = getPtzPosition(index, axisX, axisY);
                getFECParam(index);
                break;
            case 4:
            case 5:
            case 8:
                // do nothing
                break;
            default: {
                // With correction off or an unknown type, the touch on the plain surface picks the
                // port under the finger.
                if (mPlaySurface == null || mSurfaceWidth <= 0 || mSurfaceHeight <= 0) {
                    return;
                }

                // Coordinates are normalised by the plain surface size: a touch at (540, 360) on
                // 1080x720 passes (0.5, 0.5).
                m_nSelectSubPort = mEZFECMediaPlayer.getCurrentPTZPortFEC(0,
                        axisX / (float) mSurfaceWidth, axisY / (float) mSurfaceHeight);
            }
        }
    }

    /**
     * 窗口鼠标滑动事件
     * @param index 子窗口索引
     * @param axisX x轴坐标
     * @param axisY y轴坐标
     *
     * 根据x_d、y_d、axisX、axisY计算
     */
    private void setFECTouchScroll(int index, float axisX, float axisY) {
        // 根据滑动的起始点和结束点的距离，设置鱼眼的旋转偏移值
        float dx = axisX - x_d;
        float dy = axisY - y_d;

        // Replacing the stored point makes successive moves give step-by-step deltas: a touch-down
        // at x 100 followed by moves to 130 and 150 gives dx 30, then 20.
        x_d = axisX; // 暂存
        y_d = axisY; // 暂存
        onFECTouchScroll(index, dx, dy);
    }

    /**
     * DEFAULT_SCALE stands in for the current scale when setFish3DRotate cannot read it.
     */
    private static final float MAX_SCALE = 1.55f;
    private static final float DEFAULT_SCALE = 2.0f;
    /**
     * 获取最大缩放比例，窗口宽高接近时为1.55，否则为1.25
     */
    private float getMaxScale() {
        if (m_surfaceWidth == null || m_surfaceWidth.length <= 0 || m_surfaceHeight == null || m_surfaceHeight.length <= 0) {
            return MAX_SCALE;
        }

        // Only slot 0's size is checked: 1080x1060 differ by 20 and give 1.55, while 1080x720
        // differ by 360 and give 1.25; an unset 0x0 size also gives 1.55.
        if (Math.abs(m_surfaceWidth[0] - m_surfaceHeight[0]) < 50) {
            return MAX_SCALE;
        }

        return 1.25f;
    }

    /**
     * 窗口鼠标滑动事件
     * @param index 子窗口索引
     * @param dx x轴偏移量
     * @param dy y轴偏移量
     */
    @Override
    public void onFECTouchScroll(int index, float dx, float dy) {
        if (mEZFECMediaPlayer == null) {
            LogHelper.e(TAG, "onFECTouchScroll mEZFECMediaPlayer is null");
            return;
        }

        if (this.mStopStatus) { // 停止则不处理
            return;
        }

        // Requires a live port in the slot, whereas onFECTouchDown checks only the index range.
        if (index < 0 || index >= MAX_SUB_PORT_NUM || mPlayerSubPorts[index] == -1) {
            LogHelper.e(TAG, "onFECTouchScroll return index:" + index);
            return;
        }

        LogHelper.d(TAG, "onFECTouchScroll index:" + index + ",dx:" + dx + ",dy:" + dy);
        EZFECMediaPlayer.EZFECTransformElement srtransElement = new EZFECMediaPlayer.EZFECTransformElement();
        // The axes are swapped, vertical drag into fAxisX and horizontal into fAxisY, each divided
        // by 400: dx 200 and dy -80 send fAxisY 0.5 and fAxisX -0.2.
        srtransElement.fAxisX = dy / 400.f;
        srtransElement.fAxisY = dx / 400.f;
        if(!mEZFECMediaPlayer.setFish3DRotate(mPlayerSubPorts[index], srtransElement)) {
            LogHelper.d(TAG, "onFECTouchScroll setFish3DRotate return fail");
        }
    }

    /**
     * 窗口鼠标缩放事件
     * @param index 子窗口索引
     * @param scaleFactor 缩放系数
     * @param scale 缩放最大值
     */
    @Override
    public void onFECTouchScale(int index, float scaleFactor, float scale) {
        if (mEZFECMediaPlayer == null) {
            LogHelper.e(TAG, "onFECTouchScale mEZFECMediaPlayer is null");
            return;
        }

        if (this.mStopStatus) { // 停止则不处理
            return;
        }

        if (index < 0 || index >= MAX_SUB_PORT_NUM || mPlayerSubPorts[index] == -1) {
            LogHelper.e(TAG, "onFECTouchScale return index:" + index);
            return;
        }

        float zoom;
        switch (mFECCorrectType) {
            // Types 4 and 5 pass scaleFactor straight through with no limit; type 8 takes the
            // default branch.
            case 4:
            case 5: {
                EZFECMediaPlayer.EZFECTransformElement srtransElement = new EZFECMediaPlayer.EZFECTransformElement();
                srtransElement.fValue = scaleFactor;
                if(!mEZFECMediaPlayer.setFish3DRotate(mPlayerSubPorts[index], srtransElement)) {
                    LogHelper.d(TAG, "onFECTouchScale setFish3DRotate return fail");
                    return;
                }
                break;
            }
            case 0: // 四分屏模式
                if (mPlayerSubPorts[index] == -1) {
                    return;
                }

                // Clamps the factor to scale and maps it to (factor - 1) / scale: factor 2 with
                // scale 4 gives 0.25, and factor 5 is clamped to 4 and gives 0.75.
                scaleFactor = scaleFactor > scale ? scale : scaleFactor;
                zoom = (scaleFactor - 1) / scale;

                // 缩放事件
                if(!mEZFECMediaPlayer.setParamFEC(mPlayerSubPorts[index], 2, zoom, 0, 0, 0, 0, 0, 0, 0)) {
                    LogHelper.d(TAG, "setFecScale setParamFEC return fail");
                }
                break;
            default: {
                LogHelper.d(TAG, "onFECTouchScale index:" + index + ",scaleFactor:" + scaleFactor);
                // A factor below 1 becomes a positive step and one above 1 a negative step: 0.9
                // gives 0.2 and 1.1 gives -0.2.
                float transfScale = (1.f - scaleFactor) * 2; // 反转缩放比例

                // 获取放大倍数
                EZFECMediaPlayer.EZFECTransformElement srtransOrigElement = mEZFECMediaPlayer.getFish3DRotate(mPlayerSubPorts[index]);
                if (srtransOrigElement == null) {
                    return;
                }

                // 已达到最大缩放比例时不再继续
                if (srtransOrigElement.fValue >= getMaxScale() && transfScale > 0) {
                    return;
                }

                EZFECMediaPlayer.EZFECTransformElement destTransElement = new EZFECMediaPlayer.EZFECTransformElement();
                // A step that would pass the limit is cut to the remaining gap: current 1.5, max
                // 1.55 and step 0.2 send 0.05.
                destTransElement.fValue = srtransOrigElement.fValue + transfScale > getMaxScale() ?
                        getMaxScale() - srtransOrigElement.fValue : transfScale;
                LogHelper.i(TAG, "onFECTouchScale srtransElement.fValue = " + destTransElement.fValue);
                if (!mEZFECMediaPlayer.setFish3DRotate(mPlayerSubPorts[index], destTransElement)) {
                    LogHelper.d(TAG, "onFECTouchScale setFish3DRotate return fail");
                }
                break;
            }
        }
    }

    /**
     * getFECOffset，360度环视图展开偏移量的计算
     * @param index 窗口索引
     * @param axisX x轴坐标
     * @param scale 缩放最大值
     */
    private float getFECOffset(int index, float axisX, float scale) {
        // A missing window width, no horizontal movement or no parameters keeps the last offset,
        // which setFECMoveOffset treats as no change. Otherwise the drag since touch-down is
        // scaled so one window width equals scale, then added to the offset read at touch-down.
        // Width 1080, scale 360, offset 10 and a 270 px drag give 10 + 90 = 100. Java's % keeps
        // the sign, so a result of -100 stays -100.
        if (m_surfaceWidth[index] == 0 || axisX == x_d || m_fecParam == null) {
            LogHelper.e(TAG, "getFECOffset return");
            return m_offSet;
        }

        // 360度环视图展开偏移量的计算
        return (m_fecParam.wideScanOffset + scale / m_surfaceWidth[index] * (axisX - x_d)) % scale;
    }

    /**
     * getPtzPosition，PTZ位置的计算，结果限制在[0, 1]之间
     * @param index 窗口索引
     * @param axisX x轴坐标
     * @param axisY y轴坐标
     */
    private EZFECMediaPlayer.EZPTZParam getPtzPosition(int index, float axisX, float axisY) {
        EZFECMediaPlayer.EZPTZParam ptzParam = new EZFECMediaPlayer.EZPTZParam();

        // Divides by this window's stored size, then clamps to [0, 1]: x 540 on width 1080 gives
        // 0.5, and x -20 gives 0.
        ptzParam.x = axisX / m_surfaceWidth[index];
        ptzParam.y = axisY / m_surfaceHeight[index];
        LogHelper.d(TAG, index + " getPtzPosition x:" + (ptzParam.x) + ", y:" + (ptzParam.y));
        ptzParam.x = Math.min(1f, Math.max(0f, (ptzParam.x)));
        ptzParam.y = Math.min(1f, Math.max(0f, (ptzParam.y)));
        return ptzParam;
    }

    /**
     * getFECParam，获取FEC相关参数
     */
    private void getFECParam(int index) {
        // Leaves m_fecParam as it was when the slot has no port.
        if (mPlayerSubPorts[index] == -1) {
            return;
        }

        m_fecParam = mEZFECMediaPlayer.getParamFEC(mPlayerSubPorts[index]);
        // Uses exact float equality. Only a centre of exactly (0.5, 0.5) is moved to (0.4999,
        // 0.4999), keeping the other values just read, and the parameters are then read again.
        if (0 == mFECCorrectType && m_fecParam != null
                && 0.5f == m_fecParam.ptzParam.x && 0.5f == m_fecParam.ptzParam.y) {

            // 四分屏模式下中心点恰好为(0.5, 0.5)时，改为RADIUS_4PTZ_OFFSET后重新获取参数
            LogHelper.e(TAG, "getFECParam setParamFEC RADIUS_4PTZ_OFFSET");

            if(!mEZFECMediaPlayer.setParamFEC(
                    mPlayerSubPorts[index],
                    8,
                    m_fecParam.zoom,
                    m_fecParam.wideScanOffset,
                    RADIUS_4PTZ_OFFSET,
                    RADIUS_4PTZ_OFFSET,
                    m_fecParam.cycleParam.radiusLeft,
                    m_fecParam.cycleParam.radiusTop,
                    m_fecParam.cycleParam.radiusRight,
                    m_fecParam.cycleParam.radiusBottom)) {
                LogHelper.d(TAG, "getFECParam setParamFEC return fail");
            }

            m_fecParam = mEZFECMediaPlayer.getParamFEC(mPlayerSubPorts[index]);
        }
    }

    /**
     * 窗口鼠标移动事件
     * @param index 窗口索引
     * @param axisX x轴坐标
     * @param axisY y轴坐标
     */
    @Override
    public void onFECTouchMove(int index, float axisX, float axisY) {
        if (mEZFECMediaPlayer == null) {
            LogHelper.e(TAG, "onFECTouchMove mEZFECMediaPlayer is null");
            return;
        }

        if (this.mStopStatus) { // 停止则不处理
            return;
        }

        if (index < 0 || index >= MAX_SUB_PORT_NUM) {
            LogHelper.e(TAG, "onFECTouchMove return index:" + index);
            return;
        }

        LogHelper.d(TAG, "onFECTouchMove index:" + index + ",x:" + axisX + ",y:" + axisY);
        // Rotation types 4, 5 and 8 rotate by drag delta, types 1–3 shift the panoramic offset
        // over a 360 range, and type 0 moves a window centre.
        switch (mFECCorrectType) {
            case 4:
            case 5:
            case 8:
                setFECTouchScroll(index, axisX, axisY);
                break;
            case 1:
            case 2:
            case 3:
                setFECMoveOffset(index, axisX, 360.0f);
                break;
            case 0:
                setFECMovePosition(index, axisX, axisY); // 四分屏
                break;
            default: {
                if (mPlaySurface == null || mSurfaceWidth <= 0 || mSurfaceHeight <= 0) {
                    return;
                }
                // Moves the port picked on touch-down to the normalised touch point;
                // m_nSelectSubPort is 2 until a touch-down replaces it.
                if(!mEZFECMediaPlayer.setParamFEC(m_nSelectSubPort, 8, 0, 0, axisX / mSurfaceWidth, axisY / mSurfaceHeight, 0, 0, 0, 0)) {
                    LogHelper.d(TAG, "onFECTouchMove setParamFEC return fail");
                }
            }
        }
    }

    /**
     * 设置停止标志
     */
    @Override
    public void setAbort() {
        // Only raises the flag; no ports are destroyed here, and queued tasks exit when they next
        // check it.
        mStopStatus = true;
    }

    /**
     * 获取鱼眼模式
     */
    @Override
    public int getFECCorrectType() {
        return mFECCorrectType;
    }

    /**
     * 获取鱼眼四分屏模式，鱼眼中心坐标
     */
    @Override
    public PointF[] getFECMovePosition() {
        // Returns the live array, so changes to its points alter the centres used at the next
        // four-split port creation.
        return mMovePosition;
    }

    /**
     * 设置鱼眼四分屏模式，原始鱼眼中心坐标
     * @param position 鱼眼中心坐标
     */
    @Override
    public void setFECMovePosition(PointF[] position) {
        if (position == null) return;

        for (int i = 0; i < position.length; i++) {
            // Copies the given references slot by slot; the new centres apply when four-split
            // ports are next created.
            mMovePosition[i] = position[i];
        }
    }

    /**
     * setFECMoveOffset 设置偏移量
     * @param index 窗口索引
     * @param axisX x轴坐标
     * @param scale 偏移量范围
     */
    private void setFECMoveOffset(int index, float axisX, float scale) {
        // Fetched here when no touch-down has filled it yet.
        if (m_fecParam == null) {
            getFECParam(index);
        }

        float offset = getFECOffset(index, axisX, scale);
        // An unchanged offset, including the fallback value from getFECOffset, sends nothing.
        if (m_offSet == offset) {
            LogHelper.e(TAG, "setFECMoveOffset offset return");
            return;
        }

        if (m_fecParam == null || mPlayerSubPorts[index] == -1) {
            return;
        }

        m_offSet = offset;
        LogHelper.d(TAG, "setFECMoveOffset offset:" + offset);
        // Only the offset argument is non-zero; m_offSet is stored before the call, even if the
        // call then fails.
        if (!mEZFECMediaPlayer.setParamFEC(mPlayerSubPorts[index], 4, 0, m_offSet, 0, 0, 0, 0, 0, 0)) {
            LogHelper.d(TAG, "setFECMoveOffset setParamFEC return fail");
        }
    }

    /**
     * setFECMovePosition
     * 设置鱼眼四分屏模式下，鱼眼圆心的坐标点
     * @param index 窗口索引
     * @param axisX x轴坐标
     * @param axisY y轴坐标
     */
    private void setFECMovePosition(int index, float axisX, float axisY) {
        // Needs the window size, the reference point from touch-down and a live port.
        if (m_surfaceWidth[index] == 0 || m_surfaceHeight[index] == 0 || m_ptzRefWindow == null || mPlayerSubPorts[index] == -1) {
            LogHelper.e(TAG, index + " setFECMovePosition m_surfaceWidth:" + m_surfaceWidth[index] + ",m_surfaceHeight:" + m_surfaceHeight[index]);
            return;
        }

        EZFECMediaPlayer.EZPTZParam m_ptzWidow = getPtzPosition(index, axisX, axisY);
        // Moves under 0.1 on both axes since the last applied position are ignored: from (0.50,
        // 0.50) to (0.55, 0.58) nothing is sent.
        if (this.m_ptzWindow != null && Math.abs(this.m_ptzWindow.x - m_ptzWidow.x) < 0.1f
                && Math.abs(this.m_ptzWindow.y - m_ptzWidow.y) < 0.1f) {
            LogHelper.e(TAG, index + " setFECMovePosition position return");
            return;
        }

        // Stored before the calls below, so the next threshold check compares with this point even
        // if they fail.
        this.m_ptzWindow = m_ptzWidow;

        // 设置窗口的位置，假设有4画面
        if (!mEZFECMediaPlayer.setCurrentPTZPortFEC(mPlayerSubPorts[index])) {
            LogHelper.d(TAG, "setFECMovePosition setCurrentPTZPortFEC return fail");
        }

        if (m_fecParam == null) {
            getFECParam(index);
        }

        if (m_fecParam != null) {
            LogHelper.d(TAG, index + " setFECMovePosition x:" + (m_ptzWindow.x) + ", y:" + (m_ptzWindow.y));
            // Passes the port's centre from m_fecParam, the touch-down reference and the current
            // point; the new centre is written into m_outPtz.
            if(!mEZFECMediaPlayer.setPTZToWindow(mPlayerSubPorts[index], m_fecParam.ptzParam, m_ptzRefWindow, m_ptzWindow, m_outPtz)) {
                LogHelper.d(TAG, "setFECMovePosition setPTZToWindow return fail");
            }

            if(!mEZFECMediaPlayer.setParamFEC(mPlayerSubPorts[index], 8, 0, 0, m_outPtz.x, m_outPtz.y, 0, 0, 0, 0)) {
                LogHelper.d(TAG, "setFECMovePosition setParamFEC return fail");
            }
            // Keeps the applied centre so getFECMovePosition and the next port creation use it.
            mMovePosition[index].x = m_outPtz.x;
            mMovePosition[index].y = m_outPtz.y;
        }
    }
}
