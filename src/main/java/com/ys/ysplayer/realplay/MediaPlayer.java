/*
 * Runs a live preview of one camera channel on an EZMediaPlayer, or on its FEC variant when an FEC
 * player is attached, and reports progress to a UI Handler as Message codes. start() builds the
 * stream parameters (a device-login parameter set, or the ordinary one), creates the core player,
 * attaches the surface and listeners, and starts it on the caller's thread. Core info and error
 * callbacks then drive the rest: handlePlayFail chooses a recovery for each error code, and most
 * recoveries rerun restart on playExecutor. Otherwise sendPlayFailMsg reports the failure. Flags
 * on the instance keep each recovery from repeating, and repeated stopStatus checks turn late
 * callbacks and queued tasks into no-ops once playback has stopped.
 */
package com.ys.ysplayer.realplay;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.InitParam;
import com.hikvision.netsdk.HCNetSDK;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.common.InitParamConverter;
import com.ys.ysplayer.common.NetworkHelper;
import com.ys.ysplayer.error.PlayerException;
import com.ys.ysplayer.log.app.AppLocalPlayEvent;
import com.ys.ysplayer.param.CameraParam;
import com.ys.ysplayer.param.DeviceParam;
import com.ys.ysplayer.player.BaseMediaPlayer;
import com.ys.ysplayer.report.realplay.RealPlayReportInfo;
import com.ys.ysplayer.utils.LogHelper;
import com.ys.ysplayer.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 预览播放器。
 */
public class MediaPlayer extends BaseMediaPlayer implements IMediaPlayer {

    private static final String TAG = "MediaPlayer-JAVA";
    /**
     * Receives every UI message; while it is null, messages are logged and dropped instead of
     * sent.
     */
    private Handler mHandler = null;

    /**
     * Filled from the device and camera params, stamped with start and stop times, and cloned when
     * statistics are reported in stop().
     */
    private RealPlayReportInfo mRealPlayReportInfo = null;//预览报表信息

    /**
     * Non-null only when createEZMediaPlayer takes the device-login path; its presence decides
     * whether a local play event is kept, whether key frames are requested and whether the
     * IP-channel retry applies.
     */
    private InitParam mEZHCNetStreamParam = null;//局域网流参数

    /**
     * Elapsed-realtime stamp taken just before the core start; handlePlaySuccess subtracts it to
     * show time to first picture in a debug toast.
     */
    private long mStartPlayTime;

    /**
     * Created in start() only for the device-login path, marked on success or failure, then
     * submitted and cleared by submitAppLocalPlayEvent during stop().
     */
    private AppLocalPlayEvent mAppLocalPlayEvent;

    private EZMediaPlayer.OnDelayListener mOnDelayListener;
    private EZMediaPlayer.OnErrorListener mOnErrorListener;
    private EZMediaPlayer.OnInfoListener mOnOnInfoListener;
    private EZMediaPlayer.OnStreamDataListener mOnStreamDataListener;

    /**
     * The stream-data listener writes to this stream only while it is non-null.
     */
    FileOutputStream mStreamDataOut = null;

    /**
     * Last surface given to setPlaySurface; start() hands it to the core, and isSurfaceValid
     * checks it.
     */
    private Object mPlaySurface = null;
    /**
     * Makes the 260007/245411 token refresh happen once; nothing in this class sets it back to
     * false.
     */
    private boolean mSetTokened = false;
    /**
     * Limits the re-login recovery for 330154/330102 to one attempt; it is never cleared here.
     */
    private boolean mLogined = false;
    /**
     * Set by the network retry and by the delayed local retry, and cleared in handlePlaySuccess,
     * so each of those retries can happen again after the stream has played once.
     */
    private boolean mRetryed = false;
    /**
     * Once true, sendPlayFailMsg stops retrying, and createEZMediaPlayer no longer takes the login
     * path for a non-local device, so the restart uses the ordinary stream parameters.
     */
    private boolean mLanRetryed = false;//局域网是否重试过
    /**
     * Copied from the device param in setDeviceCamera; it selects the login-first stream path and
     * the LAN channel mapping.
     */
    private boolean isLoginDevice;//是否登录设备播放
    /**
     * Passed to the device's LAN channel mapping; it flips to true on the first 330004 error.
     */
    private boolean mIsIPChan = false;
    private List<Object> pendingPlaySurfaces = new ArrayList<>();
    /**
     * Set whenever a device login succeeds; stop() then logs the device out.
     */
    private boolean isLoginPlayDevice = false;//是否已登录设备，停止时需登出

    /**
     * Passes 1 to the base player and builds the listeners once; they are reused for every core
     * player that createEZMediaPlayer creates.
     */
    public MediaPlayer(Context context) {
        super(context, 1);
        mRealPlayReportInfo = new RealPlayReportInfo();
        initPlayerCallback();
    }

    @Override
    public void setFECMediaPlayer(IFECMediaPlayer FECMediaPlayer) {
        // When set, createEZMediaPlayer builds an EZFECMediaPlayer, and surface and size changes
        // are forwarded to it.
        this.fecMediaPlayer = FECMediaPlayer;
    }

    @Override
    public void setDeviceCamera(DeviceParam deviceParam, CameraParam cameraParam) {
        // The base class stores the params first; with a null argument the method returns early,
        // and the report fields keep their earlier values.
        super.setDeviceCamera(deviceParam, cameraParam);
        if (deviceParam == null || cameraParam == null) {
            return;
        }
        isLoginDevice = deviceParam.getHasLoginNameAndPassword();
        mRealPlayReportInfo.deviceNatType = deviceParam.getNetType();
        mRealPlayReportInfo.deviceSN = cameraParam.getDeviceSerial();
        mRealPlayReportInfo.deviceChannel = cameraParam.getChannelNo();
        mRealPlayReportInfo.setVideoLevel(cameraParam.getVideoLevel());
    }

    @Override
    public String getDeviceID() {
        // Falls back to an empty serial when no device is set, so log lines can still be built.
        return deviceInfo != null ? deviceInfo.getDeviceSerial() : "";
    }

    @Override
    public int getChannelNo() {
        return cameraInfo != null ? cameraInfo.getChannelNo() : 0;
    }

    public int getLanChannelNo() {
        // For login devices, the device maps the cloud channel to its LAN channel, taking
        // mIsIPChan into account; otherwise the cloud channel number is used unchanged.
        return isLoginDevice && deviceInfo != null ? deviceInfo.getLanChannelNo(getChannelNo(), mIsIPChan) : getChannelNo();
    }

    /**
     * 设置消息接收handler。用于向界面返回监听消息
     */
    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    private void sendMessage(int what, int arg1) {
        // The short overloads all funnel into the four-argument form, with 0 or null for the
        // missing parts.
        sendMessage(what, arg1, 0);
    }


    private void sendMessage(int what, int arg1, int arg2) {
        sendMessage(what, arg1, arg2, null);
    }

    private void sendMessage(int what, Object obj) {
        sendMessage(what, 0, 0, obj);
    }

    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        if (mHandler == null) {
            LogHelper.e(TAG, "sendMessage mHandler is null:" + what);
            return;
        }
        // Takes a Message from the handler's pool and posts it asynchronously, so the UI handles
        // it on the handler's own thread.
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    private void initPlayerCallback() {
        mOnDelayListener = new EZMediaPlayer.OnDelayListener() {
            @Override
            public void onDelay(EZMediaPlayer ezMediaPlayer, float v) {
                // Checks stopStatus first, so no delay is reported after playback has stopped.
                if (stopStatus) {//停止播放后不再回调延时
                    return;
                }
                // Delay is reported only at video level 2 or above, with the float boxed into
                // message 120.
                if (cameraInfo == null || cameraInfo.getVideoLevel() < 2) {
                    return;
                }
                sendMessage(120, v);
            }
        };
        mOnErrorListener = new EZMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(EZMediaPlayer ezMediaPlayer, EZMediaPlayer.MediaError mediaError, int i) {
                // Status is reset before the stop check, so even an error arriving after stop
                // leaves the status at 0.
                setPlayStatus(0);
                if (stopStatus) {//可能已经stopPlay，直接返回
                    return false;
                }
                LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " onError error:" + mediaError + ", detailErrorCode:" + i);

                int errorCode = 0;
                // No-surface errors wait for a surface and then restart. Out-of-memory and timeout
                // are reported straight away, bypassing handlePlayFail's recoveries. A key error
                // sends 112 and stops the core. Every other error goes through handlePlayFail.
                switch (mediaError) {
                    case MEDIA_ERROR_NO_SURFACE:
                        errorCode = PlayerException.convertSdkError(i);
                        setSurfacePlay(errorCode);
                        break;
                    case MEDIA_ERROR_OUTOF_MEMORY:
                        errorCode = 269999;
                        sendPlayFailMsg(errorCode);
                        break;
                    case MEDIA_ERROR_TIMEOUT:
                        errorCode = 260015;
                        sendPlayFailMsg(errorCode);
                        break;
                    case MEDIA_ERROR_SECRET_KEY:
                        errorCode = PlayerException.convertSdkError(i);
                        sendMessage(112, errorCode);
                        stopMediaPlayer();
                        break;
                    default:
                        errorCode = PlayerException.convertSdkError(i);
                        handlePlayFail(errorCode);
                        break;
                }

                return true;
            }

        };
        mOnOnInfoListener = new EZMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(EZMediaPlayer ezMediaPlayer, EZMediaPlayer.MediaInfo mediaInfo) {
                if (stopStatus) {//可能已经stopPlay，直接返回
                    return false;
                }
                LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " onInfo info:" + mediaInfo);
                // The five stream-switch events map to play types 0, 1, 2, 3 and 6, and
                // handlePlayTypeSwitch forwards each as message 114.
                switch (mediaInfo) {
                    case MEDIA_INFO_VIDEO_SIZE_CHANGED:
                        handleVideoSizeChanged(ezMediaPlayer);
                        break;
                    case MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM:
                        handlePlayTypeSwitch(mediaInfo, 0);
                        break;
                    case MEDIA_INFO_SWITCH_TO_P2P:
                        handlePlayTypeSwitch(mediaInfo, 1);
                        break;
                    case MEDIA_INFO_SWITCH_TO_DIRECT_INNER:
                        handlePlayTypeSwitch(mediaInfo, 2);
                        break;
                    case MEDIA_INFO_SWITCH_TO_DIRECT_OUTER:
                        handlePlayTypeSwitch(mediaInfo, 3);
                        break;
                    case MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE:
                        handlePlayTypeSwitch(mediaInfo, 6);
                        break;
                    case MEDIA_INFO_START_PLAYING:
                        handlePlaySuccess(ezMediaPlayer);
                        break;
                    case MEDIA_INFO_NEED_TOKENS:
                        // A token request from the core refreshes tokens with false, while the
                        // fail path passes true.
                        setTokens(false);
                        break;
                    case MEDIA_INFO_PLAY_PREPARED:
                        // Sound that was switched on before the stream was ready is applied again
                        // once the core reports it is prepared.
                        if (isSoundOpened) {
                            openSound();
                        }
                        break;
                }

                return true;
            }
        };

        mOnStreamDataListener = new EZMediaPlayer.OnStreamDataListener() {

            @Override
            public void onDataCallBack(int dataType, byte[] data, int size) {
                if (stopStatus) {
                    return;
                }
                // Only data types 1 and 2 are written. The write runs on the shared local executor
                // so file I/O never blocks the core callback, and stopStatus is checked again
                // because the task may run after stop.
                if (dataType == 1 || dataType == 2) {
                    GlobalHolder.getLocalExecutor().execute(() -> {
                        if (mStreamDataOut != null && !stopStatus) {
                            try {
                                mStreamDataOut.write(data, 0, size);
                                mStreamDataOut.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };
    }

    private void clearPlayerCallback() {

    }

    /**
     * 在播放线程中单独调用EZMediaPlayer的stop。完整流程请调用stop()
     */
    private void stopMediaPlayer() {
        // The cheap early check avoids queuing a task. Inside the task, the check is repeated
        // under the same lock that start() and stop() hold, because by then the core may have been
        // stopped and released.
        if (ezMediaPlayer == null || stopStatus) {
            return;
        }
        playExecutor.execute(() -> {
            synchronized (MediaPlayer.this) {
                if (ezMediaPlayer != null && !stopStatus) {
                    ezMediaPlayer.stop();
                }
            }
        });
    }

    /**
     * 切流处理
     */
    private void handlePlayTypeSwitch(EZMediaPlayer.MediaInfo mediaInfo, int playType) {
        // The play type is stored before the toast, log and message 114, so all three show the new
        // type.
        setPlayType(playType);
        Utils.debugToast(context, () -> getDeviceID() + "/" + getChannelNo() + " 取流切换：" + getPlayType());
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " handlePlayTypeSwitch " + mediaInfo + " :" + getPlayType());
        sendMessage(114, playType);
    }


    /**
     * 预览播放成功处理
     */
    private void handlePlaySuccess(EZMediaPlayer ezMediaPlayer) {
        Utils.debugToast(context, () -> getDeviceID() + "/" + getChannelNo() + " 播放出流时间：" + (SystemClock.elapsedRealtime() - mStartPlayTime));
        // A stream that plays clears mRetryed, so the network retry and the local 330005 retry
        // become available again.
        mRetryed = false;
        int oldPlayStatus = getPlayStatus();
        setPlayStatus(2);

        // The play type is read from the core's client type, replacing any value set by earlier
        // switch events.
        setPlayType(convertPlayType());

        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " handlePlaySuccess client type:" + getPlayType() + ", playStatus:" + oldPlayStatus);

        // Message 104 carries width in arg1 and height in arg2, as held by the base player when
        // playing starts.
        sendMessage(104, getVideoWidth(), getVideoHeight());

        // The local play event is kept only for NetSDK play with login parameters; there it
        // records display time and resolution as width*height, for example 1920*1080.
        if (!isPlayByNetSDK() || mEZHCNetStreamParam == null) {
            mAppLocalPlayEvent = null;
        } else if (mAppLocalPlayEvent != null) {
            mAppLocalPlayEvent.setDisplayTime(System.currentTimeMillis());
            mAppLocalPlayEvent.resolution = ezMediaPlayer.getVideoWidth() + "*" + ezMediaPlayer.getVideoHeight();
        }
    }

    /**
     * 解码分辨率变化处理
     */
    private void handleVideoSizeChanged(EZMediaPlayer ezMediaPlayer) {
        // The size is always stored, but message 107 is sent only once status is 2; before that,
        // the size reaches the UI through message 104.
        setVideoWidth(ezMediaPlayer.getVideoWidth());
        setVideoHeight(ezMediaPlayer.getVideoHeight());
        if (getPlayStatus() == 2) {
            sendMessage(107, getVideoWidth(), getVideoHeight());
        }
    }

    /**
     * 预览播放失败处理
     */
    @Override
    public void handlePlayFail(int errorCode) {
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " handlePlayFail:" + errorCode);
        // Each case either starts a recovery and returns, or breaks to the failure report below.
        // For example, the first 260007 refreshes tokens and returns, while a second 260007 falls
        // through to sendPlayFailMsg.
        switch (errorCode) {
            case 260007:
            case 245411:
                if (!mSetTokened) {
                    setTokens(true);
                    mSetTokened = true;
                    return;
                }
                break;
            case 260008:
                // Unlike 260007, this refreshes tokens every time and still reports the failure.
                setTokens(true);
                break;

            case 245530:
            case 241009:
            case 241008:
            case 241007:
            case 241006:
                // The VTM refresh takes over the error, so no failure message is sent from here.
                refreshVtmInfo(errorCode);
                return;
            case 245451:
            case 330023:
            case 330028:
            case 330029:
            case 330091:
            case 330410:
            case 330416:
            case 330404:
            case 380053:
                // 子码流播放失败时改用主码流重试
                if ((mInitParam != null && mInitParam.iStreamType == 2) || (mEZHCNetStreamParam != null && mEZHCNetStreamParam.iStreamType == 2)) {
                    cameraInfo.setVideoLevel(2);
                    playExecutor.execute(MediaPlayer.this::restart);
                    return;
                }
                break;
            case 330154:
            case 330102:
                // 重新登录设备后取流
                if (!mLogined) {//只登录一次
                    // The flag is set right after the login task is queued, so a second 330154 or
                    // 330102 is reported instead.
                    loginLanDevicePlay();
                    mLogined = true;
                    return;
                }
                break;
            case 330004:
                // 改用IP通道号重新取流
                if (!mIsIPChan && ezMediaPlayer != null && mEZHCNetStreamParam != null && !stopStatus) {
                    mIsIPChan = true;//只重试一次
                    mEZHCNetStreamParam.iChannelNumber = getLanChannelNo();
                    playExecutor.execute(MediaPlayer.this::restart);
                    return;
                }
                break;
            case 380355:
            case 381101:
                // 网络可用时重试一次
                if (!mRetryed && !stopStatus && NetworkHelper.getInstance().isAvailable()) {
                    playExecutor.execute(MediaPlayer.this::restart);
                    mRetryed = true;
                    return;
                }
                break;
            case 245600:
            case 245601:
            case 245602:
                // The core is stopped, and the error is still reported below.
                stopMediaPlayer();
                break;
            case 260021:
                // Handled like a key error: message 112 and a core stop, without failure message
                // 105.
                sendMessage(112, errorCode);
                stopMediaPlayer();
                return;
        }

        sendPlayFailMsg(errorCode);
    }

    @Override
    public void sendPlayFailMsg(int errorCode) {
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + ", mLanRetryed:" + mLanRetryed);
        // Non-NetSDK play drops the local event; otherwise the event records failure result 1 and
        // the error code.
        if (!isPlayByNetSDK() || mEZHCNetStreamParam == null) {//非NetSDK播放不提交本地播放事件
            mAppLocalPlayEvent = null;
        } else if (mAppLocalPlayEvent != null) {
            mAppLocalPlayEvent.resultCode = 1;
            mAppLocalPlayEvent.error = errorCode;
        }
        // 登录设备播放失败时先重试一次
        if (isLoginDevice && !mLanRetryed) {
            mLanRetryed = true;
            playExecutor.execute(MediaPlayer.this::restart);
            return;
        }

        // A local device with error 330005 gets one more restart after 1000 ms; the sleep runs on
        // the play thread, not on the callback thread.
        if (deviceInfo.isLocal() && errorCode == 330005 && !mRetryed) {//局域网设备延时1秒重试一次
            mRetryed = true;
            playExecutor.execute(() -> {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                restart();
            });
            return;
        }
        // Only after every retry has been ruled out is playback aborted, the stop time recorded
        // with isUserExit 0, and message 105 sent.
        setAbort();
        mRealPlayReportInfo.setStopTime();
        mRealPlayReportInfo.isUserExit = 0;
        sendMessage(105, errorCode);
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " sendPlayFailMsg:" + errorCode);
    }

    /**
     * 等待视频播放视图创建
     */
    private void waitSurfacePlay() {
        // Polls every 100 ms, at most 100 times, so it waits up to about 10 seconds, and leaves
        // early when the surface becomes valid or playback stops.
        int count = 0;
        while (!isSurfaceValid() && !stopStatus && count < 100) {
            LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " waitting for surfaceview not create,waitCount:" + count + "stopStatus:" + stopStatus);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count++;
        }
    }

    /**
     * 等待视频播放视图创建后重新播放
     */
    private void setSurfacePlay(int errorCode) {
        // The wait runs on the play thread so the error callback returns at once; after a stop
        // nothing is sent, and a surface that is still invalid turns into a normal failure report.
        playExecutor.execute(() -> {
            waitSurfacePlay();
            if (stopStatus) {
                return;
            }
            if (!isSurfaceValid()) {
                sendPlayFailMsg(errorCode);
            } else {
                restart();
            }
        });
    }

    @Override
    public boolean isSurfaceValid() {
        // A SurfaceTexture counts as valid without further checks, a SurfaceHolder only if its
        // Surface exists and is valid, and any other object counts as invalid.
        Object surface = getPlaySurface();
        if (surface == null) {
            LogHelper.w(TAG, getDeviceID() + "/" + getChannelNo() + " surface is not valid");
            return false;
        }
        if (surface instanceof SurfaceTexture) {
            return true;
        } else if (surface instanceof SurfaceHolder) {
            Surface holderSurface = ((SurfaceHolder) surface).getSurface();
            if (holderSurface == null || !holderSurface.isValid()) {
                LogHelper.w(TAG, getDeviceID() + "/" + getChannelNo() + " surface is not valid");
                return false;
            }
            return true;
        }
        LogHelper.w(TAG, getDeviceID() + "/" + getChannelNo() + " surface is not valid");
        return false;
    }

    /**
     * 重新登录设备后预览取流
     */
    private void loginLanDevicePlay() {
        playExecutor.execute(() -> {
            if (deviceInfo == null || stopStatus) {
                return;
            }
            int loginId = -1;
            // 330000 is reported when login returns -1 without throwing; a PlayerException
            // replaces it with its own code.
            int errorCode = 330000;
            // Clears the stored login id before logging in again, so the new login replaces the
            // old session.
            deviceInfo.setLoginId(-1);

            try {
                loginId = deviceInfo.login();
                isLoginPlayDevice = true;
            } catch (PlayerException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
            }
            if (loginId == -1 || ezMediaPlayer == null || mEZHCNetStreamParam == null) {
                sendPlayFailMsg(errorCode);
                return;
            }
            // The new user id is written into the existing login parameters before restart.
            mEZHCNetStreamParam.iNetSDKUserId = loginId;
            restart();
        });

    }

    /**
     * 检查设备登录状态
     */
    private void checkLoginDevice() {
        // The check runs on the play thread, so createEZMediaPlayer does not wait for it; that
        // call goes on with loginId -1 and the ordinary stream parameters.
        playExecutor.execute(() -> {
            if (deviceInfo == null || stopStatus) {
                return;
            }
            deviceInfo.checkLoginDevice();
        });

    }

    private void setPlayerCallback() {
        // Must run for every newly created core player; otherwise none of the recovery and UI
        // messages would arrive.
        ezMediaPlayer.setOnErrorListener(mOnErrorListener);
        ezMediaPlayer.setOnInfoListener(mOnOnInfoListener);
        ezMediaPlayer.setOnDelayListener(mOnDelayListener);
        ezMediaPlayer.setOnStreamDataListener(mOnStreamDataListener);
    }

    private void createEZMediaPlayer() throws PlayerException {
        LogHelper.d(TAG, getDeviceID() + "/" +getChannelNo() + " createEZMediaPlayer mLanRetryed:" + mLanRetryed + ", LastLoginStatus:" + deviceInfo.getLastLoginStatus());
        // Both parameter sets are cleared first, so the later choice of stream parameters depends
        // only on this call.
        mEZHCNetStreamParam = null;
        mInitParam = null;

        // Local devices always log in, and a failed login throws out of start(). Login devices log
        // in only before their LAN retry, and only if the last login succeeded; otherwise a
        // background check is queued instead.
        if (deviceInfo.isLocal() || (isLoginDevice && !mLanRetryed)) {
            int loginId = -1;
            if (deviceInfo.isLocal()) {
                try {
                    loginId = deviceInfo.login();
                    isLoginPlayDevice = true;
                } catch (PlayerException e) {
                    e.printStackTrace();
                    throw e;
                }
            } else if (isLoginDevice) {
                if (deviceInfo.getLastLoginStatus()) {
                    try {
                        loginId = deviceInfo.login();
                        isLoginPlayDevice = true;
                    } catch (PlayerException e) {
                        e.printStackTrace();
                    }
                } else {
                    checkLoginDevice();
                }
            }
            // A login device whose login failed falls back to the ordinary stream parameters
            // rather than the NetSDK ones.
            if (isLoginDevice && loginId == -1) {
                //登录失败走普通取流
                mInitParam = InitParamConverter.convertStreamInitParam(deviceInfo, cameraInfo, 0);
            } else {
                mEZHCNetStreamParam = InitParamConverter.convertStreamInitParam(deviceInfo, cameraInfo, 0);
                mEZHCNetStreamParam.iNetSDKUserId = loginId;
                // Video level 3 gives stream type 1 and level 1 gives type 2; handlePlayFail's
                // sub-stream retry depends on this mapping.
                mEZHCNetStreamParam.iStreamType = cameraInfo.getVideoLevel() >= 2 ? 1 : 2;//清晰度2及以上为主码流，否则为子码流
                mEZHCNetStreamParam.iChannelNumber = getChannelNo();
                mEZHCNetStreamParam.iNetSDKChannelNumber = getLanChannelNo();
            }
        } else {
            mInitParam = InitParamConverter.convertStreamInitParam(deviceInfo, cameraInfo, 0);
        }

        // Stopping during a slow login leaves without creating a core player.
        if (stopStatus) {
            return;
        }
        // The NetSDK parameters take priority when both are considered.
        InitParam initParam = mEZHCNetStreamParam != null ? mEZHCNetStreamParam : mInitParam;
        if (fecMediaPlayer != null) {
            EZFECMediaPlayer ezFECMediaPlayer = new EZFECMediaPlayer(streamClientManager.getEzStreamClientManager(), initParam);
            ezMediaPlayer = ezFECMediaPlayer;
            // The FEC player is told about the new core player so it can take over display in
            // correction mode.
            fecMediaPlayer.setEZFECMediaPlayer(ezFECMediaPlayer, 1);

        } else {
            ezMediaPlayer = new EZMediaPlayer(streamClientManager.getEzStreamClientManager(), initParam);

        }

        setPlayerCallback();
        // The device password is set as the stream key only when it is non-empty.
        if (!TextUtils.isEmpty(deviceInfo.getPassword())) {
            ezMediaPlayer.setSecretKey(deviceInfo.getPassword());
        }
    }

    @Override
    public synchronized void start() throws PlayerException {
        // Missing params and an unavailable network throw; a player that is already stopped just
        // returns.
        if (deviceInfo == null || cameraInfo == null) {
            throw new PlayerException(400001);
        }
        if (stopStatus) {
            return;
        }
        if (!NetworkHelper.getInstance().isAvailable()) {
            throw new PlayerException(400012);
        }
        mRealPlayReportInfo.setStartTime(System.currentTimeMillis());
        LogHelper.d(TAG, () -> getDeviceID() + "/" + getChannelNo() + " startPlay time:" + System.currentTimeMillis());
        // Message 102 is sent before any login or network wait, so the UI learns at once that
        // playback is starting.
        sendMessage(102, 0);
        createEZMediaPlayer();
        // stopStatus is checked again after each step that may block (login and the P2P wait), so
        // a stopped player never reaches the core start.
        if (stopStatus) {
            return;
        }
        if (mEZHCNetStreamParam != null) {
            // The local play event is typed 1 for local devices and 3 otherwise.
            mAppLocalPlayEvent = new AppLocalPlayEvent(deviceInfo.isLocal() ? 1 : 3, getDeviceID(), getChannelNo(), getScreenCount());
        }

        setDisplay(mPlaySurface);
        checkP2PPreviewing();
        // Hardware decoding needs SDK above 16, a local device or a non-empty talk state, and the
        // global hard-decode preference; all three must hold.
        ezMediaPlayer.setHard(Build.VERSION.SDK_INT > 16 && (deviceInfo.isLocal() || !GlobalHolder.getTalkStates().isEmpty()) && GlobalHolder.globalParam.getHardDecodeFirst());
        if (stopStatus) {
            return;
        }
        mStartPlayTime = SystemClock.elapsedRealtime();
        LogHelper.d(TAG, () -> getDeviceID() + "/" + getChannelNo() + " startPlay core start");
        // Status 1 is set just before the core start; stop() checks it to tell a start that never
        // played.
        setPlayStatus(1);
        ezMediaPlayer.start();
        //请求设备发送关键帧
        setMakeKeyFrame();
        LogHelper.d(TAG, () -> getDeviceID() + "/" + getChannelNo() + " startPlay done");
    }

    private void setMakeKeyFrame() {
        playExecutor.execute(() -> {
            // Only the login path requests key frames: type 1 uses the main-stream call, type 2
            // the sub-stream call, and any other type sends no request.
            if (mEZHCNetStreamParam != null && !stopStatus) {
                if (mEZHCNetStreamParam.iStreamType == 1)
                    HCNetSDK.getInstance().NET_DVR_MakeKeyFrame(mEZHCNetStreamParam.iNetSDKUserId, mEZHCNetStreamParam.iChannelNumber);
                else if (mEZHCNetStreamParam.iStreamType == 2) {
                    HCNetSDK.getInstance().NET_DVR_MakeKeyFrameSub(mEZHCNetStreamParam.iNetSDKUserId, mEZHCNetStreamParam.iChannelNumber);
                }
            }
        });
    }

    /**
     * 检查P2P是否正在预览
     */
    private void checkP2PPreviewing() {
        if (deviceInfo == null || cameraInfo == null) {
            return;
        }
        // Local devices skip the wait, because it concerns P2P only.
        if (deviceInfo.isLocal()) {
            return;
        }

        int count = 0;
        // Waits 500 ms at a time, at most 5 times (about 2.5 seconds), while another P2P preview
        // of the same serial and channel is still running; the wait happens while start() holds
        // the lock.
        while (!stopStatus && count < 5
                && streamClientManager.isP2PPreviewing(cameraInfo.getDeviceSerial(), cameraInfo.getChannelNo())) {
            LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " isP2PPreviewing waiting");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count++;
        }
    }

    @Override
    public synchronized void stop() {
        // A start that never reached status 2 marks the local event as failed with -2.
        if (getPlayStatus() == 1 && mAppLocalPlayEvent != null) {
            mAppLocalPlayEvent.resultCode = 1;
            mAppLocalPlayEvent.error = -2;
        }
        setPlayStatus(0);
        if (ezMediaPlayer == null) {
            return;
        }
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " stopPlay");
        clearPlayerCallback();
        Calendar osdTime = getOSDTime();
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " stopPlay:" + (osdTime != null ? osdTime.toString() : "end"));

        // The core is stopped before the device logout, so the stream ends before its login
        // session does.
        ezMediaPlayer.stop();

        if (isLoginPlayDevice && deviceInfo != null) {
            deviceInfo.logout();
        }

        // Statistics are read before release because release frees the core player they come from.
        getPlayStatistics(ezMediaPlayer.getRootStatistics(), ezMediaPlayer.getSubStatistics(), mRealPlayReportInfo, mInitParam);
        ezMediaPlayer.release();
        ezMediaPlayer = null;
        // Submitting after release clears mAppLocalPlayEvent, so the next start begins without an
        // event.
        submitAppLocalPlayEvent();
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " stopPlay release");
    }

    private void getPlayStatistics(String rootStatistic, String[] subStatistics, RealPlayReportInfo realPlayReportInfo, InitParam initParam) {
        // The array is copied and the report cloned on the caller's thread, so later changes to
        // mRealPlayReportInfo or to the array cannot reach the background report.
        final String[] subStatisticsCopy = new String[(subStatistics != null ? subStatistics.length : 0)];
        if (subStatistics != null) {
            System.arraycopy(subStatistics, 0, subStatisticsCopy, 0, subStatistics.length);
        }
        RealPlayReportInfo copyRealPlayReportInfo = realPlayReportInfo.clone();
        GlobalHolder.getLocalExecutor().execute(() -> {
            // Local devices and a missing root statistic are not reported.
            if (deviceInfo.isLocal() || rootStatistic == null) {
                return;
            }
            copyRealPlayReportInfo.setStopTime();
            copyRealPlayReportInfo.setRootStaticJson(rootStatistic);
            copyRealPlayReportInfo.addRealPlayInfo(subStatisticsCopy);
            copyRealPlayReportInfo.netStatus = NetworkHelper.getInstance().isAvailable() ? 1 : 0;
            OblatixLog.group(copyRealPlayReportInfo.getAllJSONString());
            //上报错误码
            if (subStatisticsCopy.length > 0) {
                // Each sub-statistic is parsed as JSON and routed by systemName. Direct statistics
                // are reported only for via 0 (inner) and via 1 (outer). A parse error is logged,
                // and the next entry is still handled.
                for (String subStatistic : subStatisticsCopy) {
                    try {
                        JSONObject jsonObject = new JSONObject(subStatistic);
                        String systemName = jsonObject.optString("systemName");
                        if ("app_video_preview_direct".equals(systemName)) {
                            int via = jsonObject.optInt("via");
                            if (via == 0 || via == 1) {
                                Utils.reportStreamError("business_real_play", via == 0 ? "function_directInner_stream" : "function_directOuter_stream", jsonObject, deviceInfo, initParam);
                            }
                        } else if ("app_video_preview_p2p".equals(systemName)) {
                            Utils.reportStreamError("business_real_play", "function_p2p_stream", jsonObject, deviceInfo, initParam);
                        } else if ("app_video_preview_vtdu".equals(systemName)) {
                            Utils.reportStreamError("business_real_play", "function_vtdu_stream", jsonObject, deviceInfo, initParam);
                        }
                    } catch (Exception e) {
                        LogHelper.w(TAG, e);
                    }
                }
            }

        });
    }

    @Override
    public void setPlaySurface(Object surface) {
        // The FEC player always gets the surface; it is stored even without a core player, so a
        // later start() can use it.
        if (fecMediaPlayer != null) {
            fecMediaPlayer.setPlaySurface(surface);
        }
        mPlaySurface = surface;
        if (ezMediaPlayer == null) {
            return;
        }
        // In correction mode (FEC type other than -1), the FEC player draws the picture, so the
        // core gets no surface.
        if (mPlaySurface != null && fecMediaPlayer != null && fecMediaPlayer.getFECCorrectType() != -1) {//矫正模式下由FEC播放器处理画面
            return;
        }
        playExecutor.execute(() -> {
            if (ezMediaPlayer == null) {
                return;
            }
            // The checks are repeated on the play thread because the core or the correction mode
            // may have changed before the task runs; once stopped, the display is set to null.
            if (surface != null && fecMediaPlayer != null && fecMediaPlayer.getFECCorrectType() != -1) {//矫正模式下由FEC播放器处理画面
                return;
            }
            setDisplay(stopStatus ? null : surface);
            LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " setPlaySurface done");
        });
    }

    @Override
    public Object getPlaySurface() {
        return mPlaySurface;
    }

    private int convertPlayType() {
        // Passes -1 when no core player exists.
        return Utils.convertPlayType(ezMediaPlayer != null ? ezMediaPlayer.getClientType() : -1);
    }

    @Override
    public RealPlayReportInfo getRealPlayReportInfo() {
        return mRealPlayReportInfo;
    }

    @Override
    public String getPlayTypeString() {
        LogHelper.d(TAG, getDeviceID() + "/" + getChannelNo() + " getPlayType:" + getPlayType());
        String playTypeString = "";
        // The text starts with local or cloud, then main or sub. The main/sub part appears only
        // when ordinary parameters are in use, because on the login path mInitParam is null.
        playTypeString += deviceInfo.isLocal() ? "局域网-" : "云-";
        if (mInitParam != null) {
            playTypeString += mInitParam.iStreamType == 2 ? "子-" : "主-";
        }

        playTypeString += Utils.getPlayTypeString(getPlayType(), mInitParam);
        return playTypeString;
    }

    @Override
    public void setStartTime() {
        mRealPlayReportInfo.setStartTime(System.currentTimeMillis());
    }

    @Override
    public void setPlayModeAndWindow(int playMode, int playWindowCount) {
        mRealPlayReportInfo.setPlayMode(playMode);
        mRealPlayReportInfo.setPlayWindow(playWindowCount);
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        if (fecMediaPlayer != null) {
            fecMediaPlayer.setSurfaceSize(width, height);
        }
    }

    private synchronized void submitAppLocalPlayEvent() {
        // Stamps the stop time, logs the event and clears the field, so each event is submitted at
        // most once.
        if (mAppLocalPlayEvent != null) {
            mAppLocalPlayEvent.setStopTime(System.currentTimeMillis());
            OblatixLog.log(mAppLocalPlayEvent);
            mAppLocalPlayEvent = null;
        }

    }
}
