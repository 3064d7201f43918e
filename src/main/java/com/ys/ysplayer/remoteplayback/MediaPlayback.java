/*
 * Plays back recorded video for one camera channel, from device-stored files (RemoteFileInfo) or
 * cloud files (CloudFile), using the inherited ezMediaPlayer. start() chooses between a NetSDK
 * login path and a stream-client path, checks keys, sets the surface and time range, then starts
 * the player. Player callbacks send success, errors and completion back into this class. Errors go
 * through handlePlayFail, which tries one recovery for most codes before reporting failure through
 * the Handler. On completion, playNextFile picks the next segment from the two file lists by
 * on-screen time and restarts. Blocking work runs on playExecutor, and most steps check stopStatus
 * so that a stop ends any pending chain.
 */
package com.ys.ysplayer.remoteplayback;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.InitParam;
import com.hikvision.netsdk.HCNetSDK;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.DateTimeUtil;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.common.InitParamConverter;
import com.ys.ysplayer.common.NetworkHelper;
import com.ys.ysplayer.common.StreamClientManager;
import com.ys.ysplayer.error.PlayerException;
import com.ys.ysplayer.log.app.AppLocalPlayEvent;
import com.ys.ysplayer.param.CameraParam;
import com.ys.ysplayer.param.DeviceParam;
import com.ys.ysplayer.player.BaseMediaPlayer;
import com.ys.ysplayer.realplay.IFECMediaPlayer;
import com.ys.ysplayer.report.playback.PlayBackReportInfo;
import com.ys.ysplayer.utils.LogHelper;
import com.ys.ysplayer.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ApiRequestSender;
import unnamed.IpAddressResolver;

/**
 * 回放播放实现类
 * 
 */
public class MediaPlayback extends BaseMediaPlayer implements IMediaPlayback {
    private static final String TAG = "MediaPlayback";
    /// 本地播放上报事件
    private AppLocalPlayEvent mAppLocalPlayEvent;
    /// 播放完成回调
    private EZMediaPlayer.OnCompletionListener mOnCompletionListener;
    /// 播放错误回调
    private EZMediaPlayer.OnErrorListener mOnErrorListener;
    /// 播放信息回调
    private EZMediaPlayer.OnInfoListener mOnOnInfoListener;
    /// 码流数据回调
    private EZMediaPlayer.OnStreamDataListener mOnStreamDataListener;
    /**
     * Optional second device description. getDeviceInfo prefers it over deviceInfo whenever the
     * current file is not device-stored, and start's key check reaches it through
     * getSubordinateDeviceInfo.
     */
    private DeviceParam subordinateDeviceInfo;
    /// 回放模式
    private int mPlayBackMode = 0;
    /// 本地文件列表
    private List<RemoteFileInfo> mFileList = null;
    /// 云文件列表
    private List<CloudFile> mCloudFileList = null;
    /// 当前回放的文件
    private RemotePlayBackFile mRemotePlayBackFile = null;
    /// 通道号
    private int mChannelNo = -1;
    /// 接口请求发送器
    private ApiRequestSender mVideoGoNetSDK = null;
    /// 通知播放器回调消息的Handler
    private Handler mHandler = null;
    /// 回放上报信息
    private PlayBackReportInfo mPlayBackReportInfo = null;
    /// 拉流读写流data文件
    FileOutputStream mStreamDataOut = null;
    /// 回放渲染的Surface
    private Object mPlaySurface = null;
    /// 正在回放渲染的Surface
    private Object mPlayingSurface = null;
    /// 秘钥
    private String mSecretKey = null;
    /// NetSDK回放参数
    private InitParam mEZHCNetStreamParam = null;
    /// 是否设置过tokens
    private boolean mSetTokened = false;
    /// 是否设置过ticket
    private boolean mSetTicketed = false;
    /// 播放速率
    private int mPlaybackRate = 1;
    /// 是否已登录过设备
    private boolean mLogined = false;
    /// 是否播放完成
    private boolean mCompleted = false;
    /// 是否已重试过
    private boolean mRetryed = true;
    /// 是否局域网重试
    private boolean mLanRetryed = false;
    /// 是否使用IP通道号
    private boolean mIsIPChan = false;
    /// 是否登录过播放设备
    private boolean isLoginPlayDevice = false;
    /// 播放速率
    private int mPlaybackSpeed = 0;
    /// List of Surfaces to be set up to the player
    private List<Object> pendingPlaySurfaces = new ArrayList<Object>();
    /// 取流客户端管理
    private StreamClientManager mStreamClientManager;
    
    /**
     * The report info and listener objects are created once here. setPlayerCallback attaches them
     * to every new EZMediaPlayer, so they outlive individual players. The mode fixes the time
     * offsets, the login path and the label for the life of the instance.
     */
    public MediaPlayback(Context context, int playBackMode) {
        super(context, 2);
        mPlayBackMode = playBackMode;
        mVideoGoNetSDK = ApiRequestSender.getInstance();
        mStreamClientManager = StreamClientManager.getInstance();
        mPlayBackReportInfo = new PlayBackReportInfo();
        initPlayerCallback();
    }
    
    /**
     * 设置回放通道
     * @param deviceInfo
     * @param cameraInfo
     * @param channelNo
     * @param subordinateDeviceInfo
     */
    @Override
    public void setDeviceCamera(DeviceParam deviceInfo,CameraParam cameraInfo,int channelNo, DeviceParam subordinateDeviceInfo) {
        // The base call runs even for null arguments. Only the extra state below is skipped then,
        // so channel and report fields keep their earlier values.
        super.setDeviceCamera(deviceInfo, cameraInfo);
        if (deviceInfo == null || cameraInfo == null) {
            return;
        }
        
        this.subordinateDeviceInfo=subordinateDeviceInfo;
        mChannelNo = channelNo;
        
        // These values are read at call time, so they depend on whichever file was set before this
        // call. A later setFileInfo does not refresh them.
        mPlayBackReportInfo.deviceNatType = getDeviceInfo().getNetType();
        mPlayBackReportInfo.deviceSN = cameraInfo.getDeviceSerial();
        mPlayBackReportInfo.deviceChannel = getChannelNo();
    }

    /**
     * Device-stored files always use deviceInfo. For cloud files, or when no file is set, the
     * subordinate device is used if present, otherwise deviceInfo.
     */
    private DeviceParam getDeviceInfo() {
        if (mRemotePlayBackFile != null && mRemotePlayBackFile.remoteFileInfo != null) {
            return deviceInfo;
        }
        
        return getSubordinateDeviceInfo();
    }

    private DeviceParam getSubordinateDeviceInfo(){
        return subordinateDeviceInfo != null ? subordinateDeviceInfo : deviceInfo;
    }
    
    @Override
    public String getDeviceID() {
        // The cloud file's serial is used only when both device params are null. An empty string
        // is returned when there is no cloud file either.
        if (getDeviceInfo() != null) {
            return getDeviceInfo().getDeviceSerial();
        } else if (mRemotePlayBackFile != null && mRemotePlayBackFile.cloudFile != null) {
            return mRemotePlayBackFile.cloudFile.getSerial();
        }

        return "";
    }
    
    @Override
    public int getChannelNo() {   
        // The channel from setDeviceCamera applies only to device-stored files. Otherwise the
        // camera channel comes first, then the cloud file's channel, then 0.
        if (mRemotePlayBackFile == null || mRemotePlayBackFile.remoteFileInfo == null) {
            return cameraInfo != null ? cameraInfo.getChannelNo() : 
                        mRemotePlayBackFile != null && mRemotePlayBackFile.cloudFile != null ? mRemotePlayBackFile.cloudFile.getChannelNo() : 0;
        }
        
        return mChannelNo;
    }
    
    public int getLanChannelNo(){
        // Only mode 4 translates the channel through the device, passing mIsIPChan, which
        // handlePlayFail turns on after error 330004. Other modes return getChannelNo unchanged.
        return (mPlayBackMode == 4 && deviceInfo != null) ? deviceInfo.getLanChannelNo(getChannelNo(), mIsIPChan) : getChannelNo();
    }
    
    @Override
    public void setFileInfo(RemotePlayBackFile remotePlayBackFile, 
            List<RemoteFileInfo> fileList, List<CloudFile> cloudFileList) {
        // The lists are kept by reference. checkPlayNextFile reads mRemotePlayBackFile.index as a
        // position in the list matching the file's kind, so that index must refer to that list.
        mRemotePlayBackFile = remotePlayBackFile;
        mFileList = fileList;
        mCloudFileList = cloudFileList;
    }


    /**
     * 设置播放器回调
     */
    private void initPlayerCallback() {
        // The status is cleared before the stop check, so even a stopped instance ends up at
        // status 0. Only a live session maps the error to a recovery or a failure.
        mOnErrorListener = new EZMediaPlayer.OnErrorListener() {
            
            @Override
            public boolean onError(EZMediaPlayer player, EZMediaPlayer.MediaError error, int detailErrorCode) {
                setPlayStatus(0);
                if (stopStatus) {
                    return false;
                }
                
                LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " onError error:" + error + ", detailErrorCode:" + detailErrorCode);
                switch (error) {
                // No surface: wait on the play executor for a usable surface and restart. If none
                // appears, fail with the converted detail code.
                case MEDIA_ERROR_NO_SURFACE:
                    setSurfacePlay(PlayerException.convertSdkError(detailErrorCode));
                    break;
                // Out of memory and timeout skip the recovery table in handlePlayFail and fail at
                // once with fixed codes.
                case MEDIA_ERROR_OUTOF_MEMORY:
                    sendPlayFailMsg(269999);
                    break;
                case MEDIA_ERROR_TIMEOUT:
                    sendPlayFailMsg(260015);
                    break;
                // A key error posts 112 with the converted code and stops the player. The player
                // is not released or cleared here.
                case MEDIA_ERROR_SECRET_KEY:
                    sendMessage(112, PlayerException.convertSdkError(detailErrorCode));
                    stopMediaPlayer();
                    break;
                default:
                    handlePlayFail(PlayerException.convertSdkError(detailErrorCode));
                    break;
                }
                return true;
            }
        };
        
        // Returning false on a stopped session ignores late events. Every handled event returns
        // true.
        mOnOnInfoListener = new EZMediaPlayer.OnInfoListener() {
            
            @Override
            public boolean onInfo(EZMediaPlayer player, EZMediaPlayer.MediaInfo info) {
                if (stopStatus) {
                    return false;
                }
                LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " onInfo info:" + info);
                switch (info) {
                // A video size change and the first frame are both treated as success.
                // handlePlaySuccess tells them apart by the previous play status.
                case MEDIA_INFO_VIDEO_SIZE_CHANGED:
                case MEDIA_INFO_START_PLAYING:
                    handlePlaySuccess(player);
                    break;
                // When the player asks for tokens, setTokens is called with false. The error path
                // in handlePlayFail passes true.
                case MEDIA_INFO_NEED_TOKENS:
                    setTokens(false);
                    break;
                // Sound is opened only once the player is prepared, so a sound request made
                // earlier through isSoundOpened takes effect here.
                case MEDIA_INFO_PLAY_PREPARED:
                    if (isSoundOpened) {
                        openSound();
                    }
                    break;
                default:
                    break;
                }
                return true;
            }
        };
        
        // The end of a segment goes straight to playNextFile with code 0. If nothing follows,
        // sendPlayFinishMsg then posts 106 rather than 105.
        mOnCompletionListener = new EZMediaPlayer.OnCompletionListener() {
            
            @Override
            public void onCompletion(EZMediaPlayer player) {
                setPlayStatus(0);
                if (stopStatus) {
                    return;
                }
                
                LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " onCompletion");
                playNextFile(0);
            }
        };
        
        mOnStreamDataListener = new EZMediaPlayer.OnStreamDataListener() {

            @Override
            public void onDataCallBack(int dataType, final byte[] data, final int length) {
                if (stopStatus) {
                    return;
                }
                
                // Only data types 1 and 2 are written. Every other type is dropped.
                if (dataType != 1 && dataType != 2) {
                    return;
                }
                
                // 写数据到文件，注意不能影响回调
                GlobalHolder.getLocalExecutor().execute(new Runnable(){

                    @Override
                    public void run() {
                        // The write runs later on the local executor, so the stream and the stop
                        // flag are checked again at that point. An IOException is only printed and
                        // never reaches the player's callback thread.
                        if (mStreamDataOut != null && !stopStatus) {
                            try {
                                mStreamDataOut.write(data, 0, length);
                                mStreamDataOut.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
            
        };
    }
    
    /**
     * Stops the player on the play executor under the instance lock. The check is repeated inside
     * because stop() may have released the player in the meantime. The player is not released or
     * nulled here.
     */
    private void stopMediaPlayer() {
        if (ezMediaPlayer == null || stopStatus) {
            return;
        }
        
        playExecutor.execute(new Runnable() {

            @Override
            public void run() {
                synchronized (MediaPlayback.this) {
                    if (ezMediaPlayer == null || stopStatus) {
                        return;
                    }
                    ezMediaPlayer.stop();
                }
            }
        });
    }

    /**
     * Polls every 100 ms, at most 100 times (about ten seconds). It stops when the surface is
     * valid and not held by another playback in GlobalHolder's shared set, or when a stop is
     * requested.
     */
    private void waitSurfacePlay(){
        int i = 0;
        while((!isSurfaceValid() || GlobalHolder.getPlaybackSurfaces().contains(mPlaySurface)) && !stopStatus && i < 100){
            LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + 
                    " waitting for surfaceview " +(mPlaySurface == null ? "not create," : "is playing,") + 
                    "waitCount:" + i +",stopStatus:" + stopStatus);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i++;
        } 
    }
    /**
     * Runs on the play executor because waitSurfacePlay sleeps. After waiting it restarts if the
     * surface is usable, and otherwise reports the given code through sendPlayFailMsg.
     */
    private void setSurfacePlay(final int errorCode) {
        playExecutor.execute(new Runnable() {

            @Override
            public void run() {
                waitSurfacePlay();

                if (stopStatus) {
                    return;
                }
                if (!isSurfaceValid() || GlobalHolder.getPlaybackSurfaces().contains(mPlaySurface)) {
                    sendPlayFailMsg(errorCode);
                    return;
                }
                // 出于未可视状态，当surface可用时立即播放
                restart();
            }
        });
        
    }
    
    @Override
    public boolean isSurfaceValid() {
        // Only SurfaceTexture and SurfaceHolder are recognised. Any other object, or a surface
        // whose isValid is false, counts as invalid.
        if (mPlaySurface == null) {
            return false;
        }
        
        Surface surface = null;
        if (mPlaySurface instanceof SurfaceTexture) {
            surface = new Surface((SurfaceTexture)mPlaySurface);
        } else if (mPlaySurface instanceof SurfaceHolder) {
                surface = ((SurfaceHolder)mPlaySurface).getSurface();
        }
        
        if (surface != null && surface.isValid()) {
            return true;
        }
        
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " is not valid");
        return false;
    }

    /**
     * 播放一个回放文件
     */
    private void playNextFile(final int completionErrorCode) {
        // mCompleted is set before scheduling so that, in mode 2, handlePlaySuccess for the next
        // segment checks the on-screen time against the range.
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " playNextFile:" + completionErrorCode);
        mCompleted = true;
        playExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (stopStatus) {
                    return;
                }
                // Under the instance lock, stop() releases the current player. checkPlayNextFile
                // then either replaces mRemotePlayBackFile or posts the finish message. start()
                // opens the next segment, and it throws 400001 unless ezMediaPlayer is null.
                synchronized (MediaPlayback.this) {
                    stop();
                    if (checkPlayNextFile(completionErrorCode)) {
                        try {
                            ezMediaPlayer = null;
                            isPlaySound = false;
                            start();
                        } catch (PlayerException e) {
                            // A failure to start the next segment goes through the same recovery
                            // table as player errors.
                            handlePlayFail(e.getErrorCode());
                            return;
                        }
                    }
                }
            }
        });
    }
    
    /**
     * 处理回放成功
     * @param ezMediaPlayer
     */
    private void handlePlaySuccess(EZMediaPlayer ezMediaPlayer){
        mRetryed = false;
        // The previous status picks the message. Anything but 2 means the first frame of this
        // player, so 104 is posted with width and height; later success events while at status 2
        // post 107.
        int oldPlayStatus = getPlayStatus();
        
        setPlayStatus(2);
        setPlayType(convertPlayType());
        
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " handlePlaySuccess client type:" 
                    + getPlayType() + ", mCompleted:" + mCompleted + 
                    ", playStatus:" + oldPlayStatus);
        LogHelper.d(TAG, ezMediaPlayer.getVideoWidth() + ":" + ezMediaPlayer.getVideoHeight());
        // In mode 2, a new segment (mCompleted) or a first frame whose on-screen time already lies
        // outside the requested range ends playback with 106. No size is reported in that case.
        if (mPlayBackMode == 2 && 
                (mCompleted || oldPlayStatus != 2) && isOSDTimeFinish()) {
            sendPlayFinishMsg(0);
            return;
        }
        
        setVideoWidth(ezMediaPlayer.getVideoWidth());
        setVideoHeight(ezMediaPlayer.getVideoHeight());
        sendMessage(oldPlayStatus != 2 ? 104 : 107, getVideoWidth(), getVideoHeight());
        
        Calendar osdTime = getOSDTime();
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " handlePlaySuccess:" +
            (osdTime != null ? osdTime.toString() : "start"));
        
        // Display time and resolution are recorded only on the NetSDK path, the only path that
        // creates mAppLocalPlayEvent. On any other path the event is dropped.
        if(isPlayByNetSDK() && mEZHCNetStreamParam != null){
            if (mAppLocalPlayEvent != null) {
                mAppLocalPlayEvent.setDisplayTime(System.currentTimeMillis());
                mAppLocalPlayEvent.resolution = ezMediaPlayer.getVideoWidth() + "*" + ezMediaPlayer.getVideoHeight();
            }
        }else{
            mAppLocalPlayEvent = null;
        }
    }
    
    /**
     * 检查OSD时间是否可以判断完成
     * @return
     */
    private boolean isOSDTimeFinish() {
        // Returns true only when the current on-screen time lies outside the file range. A missing
        // player returns false without touching mCompleted.
        if (ezMediaPlayer == null) {
            return false;
        }
        
        EZMediaPlayer.EZOSDTime ezOSDTime = ezMediaPlayer.getOSDTime();
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " isOSDTimeFinish:" + ezOSDTime);
        // If the player has no time yet and a Handler exists, the check runs once more after one
        // second on the Handler's thread, posting the finish itself if needed, and false is
        // returned now.
        if (ezOSDTime == null && mHandler != null) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (ezMediaPlayer == null || stopStatus) {
                        return;
                    }
                    EZMediaPlayer.EZOSDTime ezOSDTime = ezMediaPlayer.getOSDTime();
                    LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " isOSDTimeFinish:" + ezOSDTime);
                    if (isOSDTimeFinish(ezOSDTime)) {
                        sendPlayFinishMsg(0);
                    } else {
                        mCompleted = false;
                    }
                }
                
            }, 1000);
            return false;
        }
        
        if (ezOSDTime != null && isOSDTimeFinish(ezOSDTime)) {
            return true;
        }
        
        // Not finished: mCompleted is cleared, so later success events at status 2 skip the range
        // check until another segment starts.
        mCompleted = false;
        return false;
    }
    
    /**
     * 检查OSD时间是否表明回放完成
     * @param ezOSDTime
     * @return
     */
    private boolean isOSDTimeFinish(EZMediaPlayer.EZOSDTime ezOSDTime) {
        if (ezOSDTime == null) {
            return false;
        }
        
        // Calendar months are zero-based, so the player's one-based month is reduced by one.
        Calendar osdTime = Calendar.getInstance();
        osdTime.set(ezOSDTime.year, ezOSDTime.month - 1, ezOSDTime.day, ezOSDTime.hour, ezOSDTime.min, ezOSDTime.sec);
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " isOSDTimeFinish:" + osdTime);
        
        // Finished means more than 12 s before the file start, or past the stop time plus the
        // mode's offset. Example in mode 2: stop 10:30:00 with a 2 s offset and on-screen time
        // 10:30:03, which is past 10:30:02, so true. Another: start 10:00:00 and on-screen
        // 09:59:40 gives 09:59:52, still before the start, so true.
        return ((mRemotePlayBackFile != null && mRemotePlayBackFile.startTime != null && 
                mRemotePlayBackFile.startTime.getTimeInMillis() > osdTime.getTimeInMillis() + getStartTimeOffset()) ||
                    (mRemotePlayBackFile != null && mRemotePlayBackFile.stopTime != null && 
                      mRemotePlayBackFile.stopTime.getTimeInMillis() + getStopTimeOffset() < osdTime.getTimeInMillis()));
    }
    
    /**
     * 云回放定位播放
     * @param startTime
     * @throws PlayerException
     */
    @Override
    public void seekCloudPlayback(Calendar startTime) throws PlayerException {
        // A live player is required, otherwise 400001 is thrown. A stopped session is ignored
        // without error.
        if (ezMediaPlayer == null) {
            throw new PlayerException(400001);
        }
        
        if (stopStatus) {
            return;
        }
        
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " seekCloudPlayback:" + startTime);
        // A nonzero player result is converted and thrown, and in that case the on-screen time is
        // left unchanged.
        int ret = ezMediaPlayer.seekCloudPlayback(RemoteListUtil.formatTime(startTime));
        if (ret != 0) {
            throw new PlayerException(PlayerException.convertSdkError(ret));
        }
        
        // The on-screen time jumps to the seek target, so getNextPlayTime and the completion
        // checks work from the new position before any frame arrives.
        setOSDTime(startTime);
    }
    
    /**
     * 处理回放失败
     * @param errorCode 错误码
     */
    @Override
    public void handlePlayFail(int errorCode) {
        // Most recoverable codes get one attempt, guarded by a flag that is set on the first try
        // and not cleared anywhere in this class. A repeat of the same code falls through to
        // sendPlayFailMsg.
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " handlePlayFail:" + errorCode);
        switch (errorCode) {
        // These codes go to the inherited refreshVtmInfo with the code, and no retry flag is kept
        // here.
        case 241006:
        case 241007:
        case 241008:
        case 241009:
        case 245530:
            refreshVtmInfo(errorCode);
            break;
        case 245411:
        case 260007:
            // Tokens are reset once with setTokens(true). A later 245411 or 260007 fails the
            // session.
            if (!mSetTokened) {
                setTokens(true);
                mSetTokened = true;
            } else {
                sendPlayFailMsg(errorCode);
            }
            break;
        case 260008:
            // 260008 resets tokens and fails at once, with no retry.
            setTokens(true);
            sendPlayFailMsg(errorCode);
            break;
        case 330102:
        case 330154:
            // The first login error starts a new device login on the play executor. The flag is
            // set right away, before that login has run.
            if (!mLogined) {
                loginLanDevicePlay();
                mLogined = true;
            } else {
                sendPlayFailMsg(errorCode);
            }
            break;
        case 260021:
            // 260021 is handled like the player's key error: post 112 with the code and stop
            // without releasing.
            sendMessage(112, errorCode);
            stopMediaPlayer();
            break;
        case 330004:
            // 330004 switches once to IP channel numbering, writes getLanChannelNo into
            // iChannelNumber and restarts. This needs a live player, NetSDK params and no stop;
            // otherwise the code fails normally.
            if (!mIsIPChan) {
                if (ezMediaPlayer != null && mEZHCNetStreamParam != null && !stopStatus) {
                    mIsIPChan = true;
                    mEZHCNetStreamParam.iChannelNumber = getLanChannelNo();
                    playExecutor.execute(new Runnable() {

                        @Override
                        public void run() {
                            restart();
                        }
                        
                    });
                    break;
                }
            }
            
            sendPlayFailMsg(errorCode);
            break;
        case 380422:
            // The ticket is updated once on the play executor. A second 380422 fails the session.
            if (!mSetTicketed) {
                setTicket();
                mSetTicketed = true;
            } else {
                sendPlayFailMsg(errorCode);
            }
            break;
        default:
            sendPlayFailMsg(errorCode);
            break;
        }
    }
    
    /**
    * 发送播放失败消息
    * @param errorCode 错误码
    */
    @Override
    public void sendPlayFailMsg(int errorCode) {
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " mPlayBackMode:" + mPlayBackMode + ", mLanRetryed:" + mLanRetryed);
        // On the NetSDK path the pending local-play event is marked failed with this code. On the
        // stream path the event is discarded, so nothing is submitted for it.
        if(isPlayByNetSDK() && mEZHCNetStreamParam != null){
            if (mAppLocalPlayEvent != null) {
                mAppLocalPlayEvent.resultCode = 1;
                mAppLocalPlayEvent.error = errorCode;
            }
        }else{
            mAppLocalPlayEvent = null;
        }
        
        // Mode 4 gets one restart with mLanRetryed set, which makes createEZMediaPlayer skip the
        // device login branch and use stream-client params. Every later failure aborts, stamps the
        // report stop time and posts 105 with the code.
        if(mPlayBackMode == 4 && !mLanRetryed){
            mLanRetryed = true;
            restart();
        } else {
            setAbort();
            mPlayBackReportInfo.setStopTime();
            sendMessage(105, errorCode);
            LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " sendPlayFailMsg:" + errorCode);
        }
    }
    
    /**
     * 检查是否播放下一个文件
     * @return
     */
    private boolean checkPlayNextFile(int completionErrorCode){
        // Requires mRemotePlayBackFile to be set. A cloud session continues only with cloud files
        // and a device session only with device files; a candidate of the other kind ends
        // playback.
        CloudFile cloudFile = mRemotePlayBackFile.cloudFile;
        RemoteFileInfo fileInfo = mRemotePlayBackFile.remoteFileInfo;
        
        RemotePlayBackFile remotePlayBackFile;
        if (cloudFile != null) {
            // First the file covering the next on-screen time is tried. If there is none, the next
            // list entry by index is taken, starting at that entry's own start and keeping the
            // session stop time.
            remotePlayBackFile = getNextPlayBackFile(true);
            if (remotePlayBackFile == null) {
                int index = mRemotePlayBackFile.index;
                // With no next entry the session ends. Example: index 2 in a list of size 3 gives
                // 2 >= 2, so the finish message is posted.
                if(mCloudFileList == null || mCloudFileList.size() == 0 || index >= mCloudFileList.size() - 1){
                    LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile CloudFileList null");
                    sendPlayFinishMsg(completionErrorCode);
                    return false;
                }

                LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile cloud index:" + (index + 1));
                remotePlayBackFile = new RemotePlayBackFile();
                remotePlayBackFile.cloudFile = mCloudFileList.get(index + 1);
                remotePlayBackFile.index = index + 1;
                remotePlayBackFile.startTime = DateTimeUtil.parseCalendar(remotePlayBackFile.cloudFile.getStartTime());
                remotePlayBackFile.stopTime = mRemotePlayBackFile.stopTime;
            } else if(remotePlayBackFile.cloudFile == null) {
                LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile CloudFile null");
                sendPlayFinishMsg(completionErrorCode);
                return false;
            }

            return checkNextPlayFileTime(remotePlayBackFile);
        } else if(fileInfo != null){
            remotePlayBackFile = getNextPlayBackFile(false);
            if (remotePlayBackFile == null) {
                int index = mRemotePlayBackFile.index;
                if(mFileList == null || mFileList.size() == 0 || index >= mFileList.size() - 1){
                    LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile FileList null");
                    sendPlayFinishMsg(completionErrorCode);
                    return false;
                }

                LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile file index:" + (index + 1));
                remotePlayBackFile = new RemotePlayBackFile();
                remotePlayBackFile.remoteFileInfo = mFileList.get(index + 1);
                remotePlayBackFile.startTime = remotePlayBackFile.remoteFileInfo.startTime;
                remotePlayBackFile.index = index + 1;
                remotePlayBackFile.stopTime = mRemotePlayBackFile.stopTime;
            } else if(remotePlayBackFile.remoteFileInfo == null) {
                LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile RemoteFileInfo null");
                sendPlayFinishMsg(completionErrorCode);
                return false;
            }
            return checkNextPlayFileTime(remotePlayBackFile);
        }

        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " checkPlayNextFile File null");
        sendPlayFinishMsg(completionErrorCode);
        return false;
    }
    
    
    /**
     * 检查下一个回放文件的启始时间
     * @param remotePlayBackFile
     * @return
     */
    private boolean checkNextPlayFileTime(RemotePlayBackFile remotePlayBackFile) {
        // The candidate is accepted only if it starts strictly after the current file's start and
        // no later than its stop time. Example: current start 10:00 and candidate start 10:00 is
        // rejected and 106 is posted.
        if(remotePlayBackFile == null || (remotePlayBackFile.cloudFile == null && remotePlayBackFile.remoteFileInfo == null)){
            LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " checkNextPlayFileTime File null");
            sendMessage(106, 0);
            return false;
        }

        // The start times of both files and the candidate's stop time must be non-null here,
        // because they are logged and compared directly.
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " checkNextPlayFileTime old start time:" + mRemotePlayBackFile.startTime.toString());
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " checkNextPlayFileTime start time:" + remotePlayBackFile.startTime.toString());
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " checkNextPlayFileTime stop time:" + remotePlayBackFile.stopTime.toString());
        //判断下一段录像文件的开始时间/停止时间是否合法
        if(mRemotePlayBackFile.startTime.getTimeInMillis() < remotePlayBackFile.startTime.getTimeInMillis() &&
                remotePlayBackFile.startTime.getTimeInMillis() <= remotePlayBackFile.stopTime.getTimeInMillis()){
            // The candidate becomes current in both branches, so after a rejection later calls see
            // the rejected file's times and index.
            mRemotePlayBackFile = remotePlayBackFile;
        }else{
            LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " checkNextPlayFileTime time error");
            mRemotePlayBackFile = remotePlayBackFile;
            sendMessage(106, 0);
            return false;
        }
        
        return true;
    }
    
    /**
     * 发送回放完成消息
     */
    private void sendPlayFinishMsg(int completionErrorCode) {
        // With code 0 the message is 106. With a nonzero code, 106 is posted only when the next
        // play time is past the session stop time, for example stop 11:00:00 and next 11:00:05;
        // otherwise 105 is posted.
        int msg = 106;
        if (completionErrorCode != 0) {
            Calendar nextPlayTime = getNextPlayTime();
            if (nextPlayTime != null && nextPlayTime.getTimeInMillis() > mRemotePlayBackFile.stopTime.getTimeInMillis()) {
                msg = 106;
            } else {
                msg = 105;
            }
        }
        // The inherited setAbort runs, and the report stop time and local event are recorded
        // before the message is posted.
        setAbort();
        mPlayBackReportInfo.setStopTime();
        submitAppLocalPlayEvent();
        sendMessage(msg, completionErrorCode);
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " sendPlayFinishMsg:" + msg);
    }

    /**
     * 获取下一个可以播放的文件
     * @return
     */
    private RemotePlayBackFile getNextPlayBackFile(boolean isCloudFirst){
        // Returns null when no on-screen time is known. The search first keeps the current file if
        // it runs past the next time. Next it looks for a file containing that time in the
        // preferred list, then the other list. Failing that, it jumps to the first file starting
        // at or after the time if the time falls inside a list's overall span.
        Calendar startTime = getNextPlayTime();
        if(startTime == null){
            return null;
        }

        RemotePlayBackFile remotePlayBackFile = new RemotePlayBackFile();
        CloudFile cloudFile = mRemotePlayBackFile.cloudFile;
        RemoteFileInfo fileInfo = mRemotePlayBackFile.remoteFileInfo;
        Calendar stopTime = mRemotePlayBackFile.stopTime;
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " getNextPlayBackFile startTime:" + startTime.toString());
        // Staying in the current file keeps its index and resumes at the on-screen time plus the
        // stop offset.
        if(fileInfo != null && fileInfo.stopTime.getTimeInMillis() > startTime.getTimeInMillis()){
            remotePlayBackFile.startTime = startTime;
            remotePlayBackFile.remoteFileInfo = fileInfo;
            remotePlayBackFile.stopTime = stopTime;
            remotePlayBackFile.index = mRemotePlayBackFile.index;
            return remotePlayBackFile;
        }
        if(cloudFile != null && DateTimeUtil.parseCalendar(cloudFile.getStopTime()).getTimeInMillis() > startTime.getTimeInMillis()){
            remotePlayBackFile.startTime = startTime;
            remotePlayBackFile.stopTime = stopTime;
            remotePlayBackFile.cloudFile = cloudFile;
            remotePlayBackFile.index = mRemotePlayBackFile.index;
            return remotePlayBackFile;
        }

        // Containment uses start <= t < stop, so a time equal to a file's stop belongs to the
        // following file.
        if(isCloudFirst){
            if(mCloudFileList != null && mCloudFileList.size() > 0){
                for (int i = 0; i < mCloudFileList.size(); i++) {
                    CloudFile cf = mCloudFileList.get(i);
                    Calendar start = DateTimeUtil.parseCalendar(cf.getStartTime());
                    Calendar stop = DateTimeUtil.parseCalendar(cf.getStopTime());
                    if (start.getTimeInMillis() <= startTime.getTimeInMillis() 
                            && startTime.getTimeInMillis() < stop.getTimeInMillis()) {
                        //find play cf;
                        remotePlayBackFile.startTime = startTime;
                        remotePlayBackFile.stopTime = stopTime;
                        remotePlayBackFile.cloudFile = cf;
                        remotePlayBackFile.index = i;
                        
                        return remotePlayBackFile;
                    }
                }  
            }

            if (mFileList != null && mFileList.size() > 0) {
                for (int i = 0; i < mFileList.size(); i++) {
                    RemoteFileInfo fi = mFileList.get(i);
                    if(fi.startTime.getTimeInMillis() <= startTime.getTimeInMillis() &&
                            startTime.getTimeInMillis() < fi.stopTime.getTimeInMillis()){
                        //find play fi;
                        remotePlayBackFile.startTime = startTime;
                        remotePlayBackFile.remoteFileInfo = fi;
                        remotePlayBackFile.stopTime = stopTime;
                        remotePlayBackFile.index = i;

                        return remotePlayBackFile;
                    }
                }
            }
        }else{
            if (mFileList != null && mFileList.size() > 0) {
                for (int i = 0; i < mFileList.size(); i++) {
                    RemoteFileInfo fi = mFileList.get(i);
                    if(fi.startTime.getTimeInMillis() <= startTime.getTimeInMillis() &&
                            startTime.getTimeInMillis() < fi.stopTime.getTimeInMillis()){
                        //find play fi;
                        remotePlayBackFile.startTime = startTime;
                        remotePlayBackFile.remoteFileInfo = fi;
                        remotePlayBackFile.stopTime = stopTime;
                        remotePlayBackFile.index = i;
                        
                        return remotePlayBackFile;
                    }
                }
            }

            if(mCloudFileList != null && mCloudFileList.size() > 0){
                for (int i = 0; i < mCloudFileList.size(); i++) {
                    CloudFile cf = mCloudFileList.get(i);
                    Calendar start = DateTimeUtil.parseCalendar(cf.getStartTime());
                    Calendar stop = DateTimeUtil.parseCalendar(cf.getStopTime());
                    
                    if (start.getTimeInMillis() <= startTime.getTimeInMillis() 
                            && startTime.getTimeInMillis() < stop.getTimeInMillis()) {
                        //find play cf;
                        remotePlayBackFile.startTime = startTime;
                        remotePlayBackFile.stopTime = stopTime;
                        remotePlayBackFile.cloudFile = cf;
                        remotePlayBackFile.index = i;
                        
                        return remotePlayBackFile;
                    }
                }  
            }
            
        }
        
        // The span test uses the first entry's start and the last entry's stop, so the lists are
        // expected to be in time order.
        boolean isFileExist, isCloudFileExist;
        
        if(isCloudFirst){
            isCloudFileExist = mCloudFileList != null && mCloudFileList.size() > 0 && 
                                    DateTimeUtil.parseCalendar(mCloudFileList.get(0).getStartTime()).getTimeInMillis() <= startTime.getTimeInMillis() &&
                                    DateTimeUtil.parseCalendar(mCloudFileList.get(mCloudFileList.size() - 1).getStopTime()).getTimeInMillis() > startTime.getTimeInMillis();
            isFileExist = mFileList != null && mFileList.size() > 0 &&
                            mFileList.get(0).startTime.getTimeInMillis() <= startTime.getTimeInMillis() &&
                                mFileList.get(mFileList.size() - 1).stopTime.getTimeInMillis() > startTime.getTimeInMillis();
        }else{
            isFileExist = mFileList != null && mFileList.size() > 0 &&
                            mFileList.get(0).startTime.getTimeInMillis() <= startTime.getTimeInMillis() &&
                                mFileList.get(mFileList.size() - 1).stopTime.getTimeInMillis() > startTime.getTimeInMillis();
            isCloudFileExist = mCloudFileList != null && mCloudFileList.size() > 0 && 
                                    DateTimeUtil.parseCalendar(mCloudFileList.get(0).getStartTime()).getTimeInMillis() <= startTime.getTimeInMillis() &&
                                            DateTimeUtil.parseCalendar(mCloudFileList.get(mCloudFileList.size() - 1).getStopTime()).getTimeInMillis() > startTime.getTimeInMillis();
        }

        // For the jump, the cloud list is tried first whenever its span covers the time, whatever
        // isCloudFirst says. Example: files 09:00-09:30 and 10:00-10:30 with next time 09:45 match
        // no file, so the entry at index 1 is returned with start 10:00.
        if(isCloudFileExist){
            //find first file start time after start time;
            for (int i = 0; i < mCloudFileList.size(); i++) {
                CloudFile cf = mCloudFileList.get(i);
                Calendar time = DateTimeUtil.parseCalendar(cf.getStartTime());
                if(startTime.getTimeInMillis() <= time.getTimeInMillis()){
                    remotePlayBackFile.startTime = time;
                    remotePlayBackFile.cloudFile = cf;
                    remotePlayBackFile.stopTime = stopTime;
                    remotePlayBackFile.index = i;
                    return remotePlayBackFile;
                }
            }
        }else if(isFileExist){
            //find first file start time after start time;
            for (int i = 0; i < mFileList.size(); i++) {
                RemoteFileInfo fi = mFileList.get(i);
                if(startTime.getTimeInMillis() <= fi.startTime.getTimeInMillis()){
                    remotePlayBackFile.startTime = fi.startTime;
                    remotePlayBackFile.remoteFileInfo = fi;
                    remotePlayBackFile.stopTime = stopTime;
                    remotePlayBackFile.index = i;
                    return remotePlayBackFile;
                }
            }
        }
        
        // Null makes checkPlayNextFile fall back to the next list index.
        return null;
    }
    
    /**
     * 设置ticket
     */
    private void setTicket() {
        // Updates the ticket for the camera's serial and channel on the play executor, then
        // restarts. Any exception, including one from a null cameraInfo, reports 380422.
        playExecutor.execute(new Runnable() {
            
            @Override
            public void run() {
                if (stopStatus) {
                    return;
                }
                try {
                    GlobalHolder.remoteParam.updateTicket(cameraInfo.getDeviceSerial(), cameraInfo.getChannelNo());
                    if (stopStatus) {
                        return;
                    }
                    restart();
                } catch (Exception e) {
                    e.printStackTrace();
                    sendPlayFailMsg(380422);
                }
            }
        });
    }

    /**
     * 登录播放设备
     */
    private void loginLanDevicePlay(){
        playExecutor.execute(new Runnable() {
            
            @Override
            public void run() {
                // The login is skipped without any message when no device params exist or playback
                // was stopped.
                if (getDeviceInfo() == null || stopStatus) {
                    return;
                }
                int userID = -1;
                int errorCode = 330000;
                // The stored login id is reset to -1 before logging in again. 330000 is reported
                // if login returns -1 without throwing.
                getDeviceInfo().setLoginId(-1);
                try {
                    userID = getDeviceInfo().login();
                    isLoginPlayDevice = true;
                } catch (PlayerException e) {
                    e.printStackTrace();
                    userID = -1;
                    errorCode = e.getErrorCode();
                }
                
                // The new user id is only used with NetSDK params and a live player. Without them
                // the session fails with the login error.
                if (userID == -1 || ezMediaPlayer == null || mEZHCNetStreamParam == null) {
                    sendPlayFailMsg(errorCode);
                    return;
                }
                mEZHCNetStreamParam.iNetSDKUserId = userID;
                restart();
            }
        });
    }
    
    /**
     * 检查登录设备
     */
    private void checkLoginDevice() {
        // Runs the device's login check on the play executor, so createEZMediaPlayer does not wait
        // for it. The current start continues on the stream-client path.
        playExecutor.execute(new Runnable() {
            
            @Override
            public void run() {
                if (deviceInfo == null || cameraInfo == null || stopStatus) {
                    return;
                }
                deviceInfo.checkLoginDevice();
            }
        });
    }
    
    /**
     * 设置回调Handler
     * @param handler
     */
    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Must run after every new ezMediaPlayer is created in start, because each start builds a new
     * player and the same listener objects are attached again.
     */
    private void setPlayerCallback() {
        //设置播放错误回调接口
        ezMediaPlayer.setOnErrorListener(mOnErrorListener);
        //设置播放信息回调接口
        ezMediaPlayer.setOnInfoListener(mOnOnInfoListener);
        //设置播放完成回调接口
        ezMediaPlayer.setCompletionListener(mOnCompletionListener);
        ezMediaPlayer.setOnStreamDataListener(mOnStreamDataListener);
    }

    private void clearPlayerCallback() {
    }
    
    /**
     * 创建EZMediaPlayer
     * @throws PlayerException
     */
    private void createEZMediaPlayer() throws PlayerException {
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " createEZMediaPlayer mPlayBackMode:" + mPlayBackMode + ", mLanRetryed:" + mLanRetryed +
                    (deviceInfo != null ? ", LastLoginStatus:" + deviceInfo.getLastLoginStatus() : ""));
        // Both parameter sets are cleared first. At most one is built below, and start prefers the
        // NetSDK set when it exists.
        mEZHCNetStreamParam = null;
        mInitParam = null;
        // The NetSDK path is only considered for device-stored files: in mode 3, or in modes 4 and
        // 2 before the LAN retry in sendPlayFailMsg.
        if (mRemotePlayBackFile.remoteFileInfo != null && 
                (mPlayBackMode == 3 || 
                    ((mPlayBackMode == 4 || mPlayBackMode == 2) && !mLanRetryed) )) {
            int userID = -1;
            if (getDeviceInfo() != null && cameraInfo != null ) {
                // Mode 3 always logs in and rethrows a login failure. Modes 4 and 2 log in only if
                // the device's last login succeeded; otherwise they start a background login check
                // and fall back to stream-client params.
                if (mPlayBackMode == 3 || 
                        ((mPlayBackMode == 4 || mPlayBackMode == 2) 
                            && deviceInfo != null && deviceInfo.getLastLoginStatus())) {
                    try{
                        userID = getDeviceInfo().login();
                        isLoginPlayDevice = true;
                    }catch(PlayerException e){
                        e.printStackTrace();
                        if (mPlayBackMode == 3) {
                            throw e;
                        }
                    }
                } else if (mPlayBackMode == 4 || mPlayBackMode == 2) {
                    checkLoginDevice();
                }

                if (mPlayBackMode == 3 || userID != -1) {
                    mEZHCNetStreamParam = InitParamConverter.convertStreamInitParam(getDeviceInfo(), cameraInfo, 2);
                    mEZHCNetStreamParam.iNetSDKUserId = userID;
                    // Video level 2 selects stream type 1, and any other level selects 2.
                    // setMakeKeyFrame later requests a main-stream key frame for 1 and a
                    // sub-stream key frame for 2.
                    mEZHCNetStreamParam.iStreamType = cameraInfo.getVideoLevel() == 2 ? 1 : 2;
                    mEZHCNetStreamParam.iChannelNumber = getChannelNo();
                    // iChannelNumber keeps the channel from getChannelNo, while
                    // iNetSDKChannelNumber gets the mode-4 LAN mapping.
                    mEZHCNetStreamParam.iNetSDKChannelNumber = getLanChannelNo();
                } else {
                    // Stream source is 2 for device files and 3 otherwise; isPlayingCloud relies
                    // on the value 3.
                    mInitParam = InitParamConverter.convertStreamInitParam(getDeviceInfo(), cameraInfo, mRemotePlayBackFile.remoteFileInfo != null ? 2 : 3);
                    mInitParam.iChannelNumber = getChannelNo();
                }
            }
        } else if(getDeviceInfo() != null && cameraInfo != null ){
            mInitParam = InitParamConverter.convertStreamInitParam(getDeviceInfo(), cameraInfo, mRemotePlayBackFile.remoteFileInfo != null ? 2 : 3);
            mInitParam.iChannelNumber = getChannelNo();
        } else {
            // Without device or camera params, the params are built from global settings and from
            // getDeviceID and getChannelNo, which then come from the cloud file.
            mInitParam = getStreamInitParam(mRemotePlayBackFile.remoteFileInfo != null ? 2 : 3);
        }
        // Playback speed is applied only to the stream-client params, never to the NetSDK ones.
        if(mInitParam!=null)
        mInitParam.iPlaybackSpeed = mPlaybackSpeed;
    }
    
    /**
     * Also copies serial and channel into the report info, replacing what setDeviceCamera stored.
     * An empty session id is sent as the literal text NULL.
     */
    private InitParam getStreamInitParam(int StreamSource) {
        InitParam streamParam = new InitParam();
        streamParam.iStreamInhibit = 0;
        streamParam.szHardwareCode = GlobalHolder.globalParam.getHardwareCode();
        streamParam.iStreamSource = StreamSource;
        streamParam.iStreamType = 1;
        streamParam.iChannelNumber = getChannelNo();
        streamParam.szDevSerial = getDeviceID();
        String sessionId = GlobalHolder.globalParam.getSessionId();
        streamParam.szClientSession = TextUtils.isEmpty(sessionId) ? "NULL" : sessionId;
        streamParam.iClnType = GlobalHolder.globalParam.getAppType();
        if (getDeviceInfo() != null) {
            streamParam.iChannelCount = getDeviceInfo().getChannelNumber();
        }
        //生命周期id
        streamParam.szLid = OblatixLog.getLifecycleId();
        //上报信息设置
        mPlayBackReportInfo.deviceSN = streamParam.szDevSerial;
        mPlayBackReportInfo.deviceChannel = streamParam.iChannelNumber;
        
        return streamParam;
    }
    
    /**
     * Same as start(null). With no device params at all, the key check compares encrypted files
     * against a null key and fails.
     */
    @Override
    public synchronized void start()
            throws PlayerException {
        start(null);
    }
    
    /**
     * 启动播放
     * @throws PlayerException
     */
    public synchronized void start(String key)
            throws PlayerException {
        // There must be a file and no current player, otherwise 400001 is thrown. A stopped
        // session returns quietly, and no network throws 400012.
        if (mRemotePlayBackFile == null || ezMediaPlayer != null) {
            throw new PlayerException(400001);
        }
        if (stopStatus) {
            return;
        }
        if (!NetworkHelper.getInstance().isAvailable()) {
            throw new PlayerException(400012);
        }
        
        /// 上报开始时间
        mPlayBackReportInfo.setStartTime(System.currentTimeMillis());
        LogHelper.d(TAG, () -> getDeviceID() + "/" + getChannelNo() + " startPlay start time:" + System.currentTimeMillis());
        // 102 is posted before any parameter work, so it is sent even when createEZMediaPlayer
        // later throws.
        sendMessage(102, 0);
        createEZMediaPlayer();
        // The cloud server address is written into mInitParam, so it must come after
        // createEZMediaPlayer.
        setCloudServerInfo();
        if (mInitParam != null) {
            // getSubordinateDeviceInfo returns deviceInfo when no subordinate is set. So the
            // device-password check runs whenever any device params exist, and the key argument is
            // used only when both are null. On a mismatch 112 has already been posted and start
            // returns without a player.
            if (getSubordinateDeviceInfo() != null) {
                if (!setPlayerSecretKey(getSubordinateDeviceInfo())) {
                    return;    
                }
            } else if (!setPlayerSecretKey(key)) {
                return;
            }
        }
        //Init the playback event.
        if(mEZHCNetStreamParam != null){
            // The local-play event exists only on the NetSDK path; it is created with 2 for local
            // devices and 4 otherwise.
            mAppLocalPlayEvent = new AppLocalPlayEvent(getDeviceInfo().isLocal() ? 2 : 4, getDeviceID(), getChannelNo(), getScreenCount());
        }

        // Stop is checked again because login and the cloud lookup above can block.
        if (stopStatus) {
            return;
        }
        
        InitParam initParam = mEZHCNetStreamParam != null ? mEZHCNetStreamParam : mInitParam;
        String startTime = RemoteListUtil.formatTime(mRemotePlayBackFile.startTime);
        // NetSDK playback of a device file ends at that file's own stop time. Every other case
        // uses the session stop time.
        String stopTime = mEZHCNetStreamParam != null && mRemotePlayBackFile.remoteFileInfo != null ? RemoteListUtil.formatTime(mRemotePlayBackFile.remoteFileInfo.stopTime) :RemoteListUtil.formatTime(mRemotePlayBackFile.stopTime);
        initParam.szStartTime = startTime;
        initParam.szStopTime = stopTime;
        // A file ID is only set for cloud files in mode 1; in every other case it is null.
        initParam.szFileID = getCloudFileId();

        // When a FEC player is attached, an EZFECMediaPlayer is created and handed to it;
        // otherwise a plain EZMediaPlayer is used.
        if (fecMediaPlayer != null) {
            ezMediaPlayer = new EZFECMediaPlayer(mStreamClientManager.getEzStreamClientManager(), initParam);
            fecMediaPlayer.setEZFECMediaPlayer((EZFECMediaPlayer)ezMediaPlayer, 2);
        } else {
            ezMediaPlayer = new EZMediaPlayer(mStreamClientManager.getEzStreamClientManager(), initParam);
        }

        setPlayerCallback();
        
        //设置回放转码参数
        if(cameraInfo != null && cameraInfo.getConvertStreamParam() != null){
            // Transcoding settings are applied only when the camera supplies a convert parameter.
            ezMediaPlayer.setPlaybackConvert(cameraInfo.getConvertStreamParam().getBitrate(),
                    cameraInfo.getConvertStreamParam().getResolution(),
                    cameraInfo.getConvertStreamParam().getFrameRate());
        }
        
        // An empty key is not passed to the player.
        if (!TextUtils.isEmpty(mSecretKey)) {
            ezMediaPlayer.setSecretKey(mSecretKey);
        }
        
        // A surface already held in the shared GlobalHolder set by another playback is not taken
        // here. setPlaySurface or the no-surface error path can attach one later.
        if (!GlobalHolder.getPlaybackSurfaces().contains(mPlaySurface)) {
            setSurfacePlaying(mPlaySurface, true);
            setDisplay(mPlaySurface);
        } 
        LogHelper.d(TAG, "startTime:" + startTime + ", stopTime:" + stopTime);
        // Seeding the on-screen time with the file start lets getNextPlayTime and the completion
        // checks work before the first frame arrives.
        setOSDTime(mRemotePlayBackFile.startTime);
        if (stopStatus) {
            return;
        }
        // Status 1 marks a start in progress. stop() uses it to mark the local event as aborted,
        // and handlePlaySuccess moves it to 2.
        setPlayStatus(1);
        ezMediaPlayer.start();
        setMakeKeyFrame();
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " startPlay done");
    }

    private void setMakeKeyFrame(){
        playExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Does nothing on the stream-client path. The key frame request uses the NetSDK
                // user id and iChannelNumber from the current params.
                if(mEZHCNetStreamParam == null){
                    return;
                }
                if (stopStatus) {
                    return;
                }
                if (mEZHCNetStreamParam.iStreamType == 0x1) {
                    HCNetSDK.getInstance().NET_DVR_MakeKeyFrame(mEZHCNetStreamParam.iNetSDKUserId, mEZHCNetStreamParam.iChannelNumber);
                } else if (mEZHCNetStreamParam.iStreamType == 0x2) {
                    HCNetSDK.getInstance().NET_DVR_MakeKeyFrameSub(mEZHCNetStreamParam.iNetSDKUserId, mEZHCNetStreamParam.iChannelNumber);
                }
            }
        });
    }
    
    private void setSurfacePlaying(Object surface, boolean isPlaying) {
        // GlobalHolder's playback surface set is shared by all instances. This instance's previous
        // claim is always removed first, and a new surface is added when playing. mPlayingSurface
        // is only cleared when the call passes a null surface.
        GlobalHolder.getPlaybackSurfaces().remove(mPlayingSurface);
        if (isPlaying) {
            mPlayingSurface = surface;
            GlobalHolder.getPlaybackSurfaces().add(mPlayingSurface);
        } else if (surface == null) {
            mPlayingSurface = null;
        }
    }
    /**
     * 获取云文件ID
     * @return
     */
    private String getCloudFileId(){
        // A file ID is returned only for a cloud file in mode 1, and null otherwise.
        if(mPlayBackMode == 1 && mRemotePlayBackFile.cloudFile != null){
            return mRemotePlayBackFile.cloudFile.getFileId();
        }
        return null;
    }

    /**
     * 设置云服务器信息
     */
    private void setCloudServerInfo(){
        // A server address is needed only for cloud files on the stream-client path.
        if(mRemotePlayBackFile == null || mInitParam == null){
            return;
        }
        
        CloudFile cloudFile = mRemotePlayBackFile.cloudFile;
        if(cloudFile == null){
            return;
        }
        
        String p2pLinks = cloudFile.getDownLoadPath();
        
        if(TextUtils.isEmpty(p2pLinks)){
            // With no download path, the service is queried and the result is copied into this
            // CloudFile object in place. A failed query leaves the server fields unset.
            int ret = searchCloudFileInfo(cloudFile, getDeviceID(), getChannelNo());
            if(ret != 0){
                return ;
            }
            p2pLinks = cloudFile.getDownLoadPath();
        }
        
        if (TextUtils.isEmpty(p2pLinks)) {
            return ;
        }

        // The path must be exactly a host and a port joined by one colon; any other shape is
        // ignored. A non-IPv4 host is resolved through IpAddressResolver, and the port is set only
        // if it is all digits. Example: name:6000 gives the resolved IP of name and port 6000.
        String[] addrs = p2pLinks.split(":");
        if (addrs.length == 2) {
            if (!Utils.isIpV4(addrs[0])) {
                mInitParam.szCloudServerIP = IpAddressResolver.getIp(addrs[0]);
            } else {
                mInitParam.szCloudServerIP = addrs[0];
            }
            if (TextUtils.isDigitsOnly(addrs[1])) {
                mInitParam.iCloudServerPort = Integer.parseInt(addrs[1]);
            }
        }

    }
    
    /**
     * 是否正在回放云视频
     * @return
     */
    private boolean isPlayingCloud() {
        // Depends on createEZMediaPlayer having built stream-client params with source 3. On the
        // NetSDK path this is always false.
        return mInitParam != null && mInitParam.iStreamSource == 3;
    }
    
    /**
     * 设置秘钥
     */
    private boolean setPlayerSecretKey(DeviceParam deviceInfo) {
        // Returns false without any message when params are missing, which makes start return
        // silently. Encrypted files also need a key checksum, and a password is accepted when
        // Utils.getTwiceMD5String of it matches the checksum, ignoring case.
        if (deviceInfo == null || mRemotePlayBackFile == null || mInitParam == null) {
            return false;
        }
        mSecretKey = null;
        mInitParam.szPermanetkey = null;
        CloudFile cloudFile = mRemotePlayBackFile.cloudFile;
        RemoteFileInfo fileInfo = mRemotePlayBackFile.remoteFileInfo;
        if (cloudFile != null) {
            if (cloudFile.getCrypt() != 0
                    && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                String password = deviceInfo.getPassword();
                String encodePwd = Utils.getTwiceMD5String(password);
                // 输入密码或者摄像机分享密码
                String cloudPassword = deviceInfo.getCloudPassword();
                String encodeCloudPwd = Utils.getTwiceMD5String(cloudPassword);
                
                // The device password is tried first, then the cloud password. If neither matches,
                // 112 is posted with the cloud file and false is returned.
                if (!TextUtils.isEmpty(password) && encodePwd.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                    // 优先使用输入密码播放
                    mInitParam.szPermanetkey = cloudFile.getKeyChecksum();
                    this.mSecretKey = password;
                } else if (!TextUtils.isEmpty(cloudPassword)
                        && encodeCloudPwd.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                    // 摄像机分享密码播放
                    mInitParam.szPermanetkey = cloudFile.getKeyChecksum();
                    this.mSecretKey = cloudPassword;
                } else {
                    sendMessage(112, cloudFile);
                    return false;
                }
            }
        } else if (fileInfo != null) {
            // Device files try the device password, then the local password. If neither matches,
            // 112 is posted with the file info.
            if (fileInfo.crypt != 0 && !TextUtils.isEmpty(fileInfo.keyChecksum)) {
                String password = deviceInfo.getPassword();
                String encodePwd = Utils.getTwiceMD5String(password);
                // 输入密码或者摄像机分享密码
                String localPwd = deviceInfo.getLocalPassword();
                String encodeLocalPwd = Utils.getTwiceMD5String(localPwd);

                if (!TextUtils.isEmpty(password) && encodePwd.equalsIgnoreCase(fileInfo.keyChecksum)) {
                    // 优先使用输入密码播放
                    mInitParam.szPermanetkey = fileInfo.keyChecksum;
                    this.mSecretKey = password;
                } else if (!TextUtils.isEmpty(localPwd) && encodeLocalPwd.equalsIgnoreCase(fileInfo.keyChecksum)) {
                    // 摄像机分享密码播放
                    mInitParam.szPermanetkey = fileInfo.keyChecksum;
                    this.mSecretKey = localPwd;
                } else {
                    sendMessage(112, fileInfo);
                    return false;
                }
            } else if(fileInfo.crypt == 0 && deviceInfo.isEncrypt() && deviceInfo.getPassword() != null){
                mInitParam.szPermanetkey = deviceInfo.getEncryptPwd();
                this.mSecretKey = deviceInfo.getPassword();
            }
        }
        
        return true;
    }

    /**
     * 设置秘钥
     *
     * @param key 秘钥
     */
    private boolean setPlayerSecretKey(String key) {
        // Same checks as the device version, but only the supplied key is tried. An empty or null
        // key always fails for an encrypted file with a checksum. An unencrypted file gets no key.
        if (mRemotePlayBackFile == null || mInitParam == null) {
            return false;
        }
        mSecretKey = null;
        mInitParam.szPermanetkey = null;
        CloudFile cloudFile = mRemotePlayBackFile.cloudFile;
        RemoteFileInfo fileInfo = mRemotePlayBackFile.remoteFileInfo;
        if (cloudFile != null) {
            if (cloudFile.getCrypt() != 0
                && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
                String encodePwd = Utils.getTwiceMD5String(key);

                if (!TextUtils.isEmpty(key) && encodePwd.equalsIgnoreCase(cloudFile.getKeyChecksum())) {
                    // 优先使用输入密码播放
                    mInitParam.szPermanetkey = cloudFile.getKeyChecksum();
                    this.mSecretKey = key;
                } else {
                    sendMessage(112, cloudFile);
                    return false;
                }
            }
        } else if (fileInfo != null) {
            if (fileInfo.crypt != 0 && !TextUtils.isEmpty(fileInfo.keyChecksum)) {
                String encodePwd = Utils.getTwiceMD5String(key);

                if (!TextUtils.isEmpty(key) && encodePwd.equalsIgnoreCase(fileInfo.keyChecksum)) {
                    // 优先使用输入密码播放
                    mInitParam.szPermanetkey = fileInfo.keyChecksum;
                    this.mSecretKey = key;
                } else {
                    sendMessage(112, fileInfo);
                    return false;
                }
            }
        }

        return true;
    }
    
    /**
     * 停止播放
     * 
     */
    @Override
    public synchronized void stop() {
        // A stop while status is still 1 marks the local event failed with -2, even if no player
        // exists.
        if (getPlayStatus() == 1 && mAppLocalPlayEvent != null){
            mAppLocalPlayEvent.resultCode = 1;
            mAppLocalPlayEvent.error = -2;
        }
        if (ezMediaPlayer == null) {
            return;
        }

        Calendar osdTime = getOSDTime();
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " stopPlay:" +
                        (osdTime != null ? osdTime.toString() : "end"));
        // The data stream is closed but the field is kept, which is why the write task checks
        // stopStatus.
        if (mStreamDataOut != null) {
            try {
                mStreamDataOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        // Recording, the player and the surface claim are stopped, and the device is logged out if
        // this instance logged in. Statistics are read next, while the player still exists, then
        // the player is released.
        clearPlayerCallback();
        stopRecord();
        ezMediaPlayer.stop();
        setSurfacePlaying(mPlaySurface, false);
        if (isLoginPlayDevice && getDeviceInfo() != null) {
            getDeviceInfo().logout();
        }
        
        getPlayStatistics(ezMediaPlayer.getRootStatistics(), ezMediaPlayer.getSubStatistics(), mPlayBackReportInfo);
        
        ezMediaPlayer.release();
        ezMediaPlayer = null;
        // The event is submitted after release, so a failure code set earlier in this call is
        // included.
        submitAppLocalPlayEvent();
        
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " stopPlay release");
    }
    
    private void getPlayStatistics(final String rootStatistics, String[] subStatistics, PlayBackReportInfo info){
        // The sub-statistics array is copied and the report info cloned, so the background task
        // works on its own copies. Local devices and a null root statistic produce no log.
        final String[] newSubStatistics = 
                new String[subStatistics != null ? subStatistics.length : 0];
        if (subStatistics != null) {
            System.arraycopy(subStatistics, 0, newSubStatistics, 0, subStatistics.length);
        }
        final PlayBackReportInfo newInfo = info.clone();
        GlobalHolder.getLocalExecutor().execute(new Runnable() {
            
            @Override
            public void run() {
                if ((deviceInfo != null && deviceInfo.isLocal()) || rootStatistics == null) {
                    return;
                }
                
                newInfo.playBackPath = mPlayBackMode;
                newInfo.setStopTime();
                newInfo.setRootStaticJson(rootStatistics);
                newInfo.addPlayBackInfo(newSubStatistics);
                
                OblatixLog.group(newInfo.getAllJSONString());
                
            }
        });
    }
    
    /**
     * 暂停播放
     * 
     * @throws PlayerException
     */
    @Override
    public synchronized void pause()
            throws PlayerException {
        // Needs a live player, otherwise 400001 is thrown. Cloud playback uses the cloud pause
        // call and throws the converted code on a nonzero result; other playback pauses without a
        // result check.
        if (ezMediaPlayer == null) {
            throw new PlayerException(400001);
        }
        
        if (stopStatus) {
            return;
        }
        
        Calendar osdTime = getOSDTime();
        if (isPlayingCloud()) {
            LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " pauseCloudPlayback:" +
                    (osdTime != null ? osdTime.toString() : "end"));
            int ret = ezMediaPlayer.pauseCloudPlayback();
            if (ret != 0) {
                throw new PlayerException(PlayerException.convertSdkError(ret));
            }
        } else {
            LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " pause:" +
                    (osdTime != null ? osdTime.toString() : "end"));
            ezMediaPlayer.pausePlayback();
        }
    }

    /**
     * 恢复播放
     * 
     * @throws PlayerException
     */
    @Override
    public synchronized void resume()
            throws PlayerException {
        // Mirrors pause: it needs a live player, cloud playback checks the resume result, and
        // other playback resumes unchecked.
        if (ezMediaPlayer == null) {
            throw new PlayerException(400001);
        }
        
        if (stopStatus) {
            return;
        }
        
        if (isPlayingCloud()) {
            LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " resumeCloudPlayback");
            int ret = ezMediaPlayer.resumeCloudPlayback();
            if (ret != 0) {
                throw new PlayerException(PlayerException.convertSdkError(ret));
            }
        } else {
            LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " resume");
            ezMediaPlayer.resumePlayback();
        }
    }
    
    /**
     * 调整播放速率
     * @param speed
     * @return
     */
    @Override
    public boolean adjustPlaySpeed(float speed) {
        // Example: speed 8 maps to rate 6, and success posts 217 with 8. If the player rejects the
        // rate, it is reset to 1 and both 217 with 1f and 218 with false are posted.
        if (ezMediaPlayer == null || stopStatus) {
            return false;
        }
        
        LogHelper.d(TAG, "adjustPlaySpeed start:" + mPlaybackRate);
        
        int rate = convertPlaybackRate(speed);
        boolean result = ezMediaPlayer.setPlaybackRate(rate);
        if (result) {
            mPlaybackRate = rate;
            LogHelper.d(TAG, "adjustPlaySpeed success:" + mPlaybackRate);
            sendMessage(217, speed);
            return true;
        }
        
        mPlaybackRate = 1;
        LogHelper.d(TAG, "adjustPlaySpeed fail:" + mPlaybackRate);
        sendMessage(217, 1f);
        sendMessage(218, false);

        return false;
    }
    
    /**
     * 获取下一次播放时间
     * @return
     */
    private Calendar getNextPlayTime() {
        // Prefers a copy of the inherited osdTime field, so adding the offset leaves the field
        // unchanged; otherwise getOSDTime() is used. Example in mode 0: on-screen 10:15:00 plus 10
        // s gives 10:15:10. Null is returned when no time is known.
        Calendar startTime = null;
        if (osdTime != null) {
            startTime = Calendar.getInstance();
            startTime.setTimeInMillis(osdTime.getTimeInMillis());
        } else {
            startTime = getOSDTime();
        }
        if (startTime != null) {
            startTime.add(Calendar.MILLISECOND, getStopTimeOffset());
        }
        return startTime;
    }

    /**
     * 获取回放Surface
     * @return
     */
    @Override
    public Object getPlaySurface() {
        return mPlaySurface;
    }
    
    /**
     * 设置回放Surface
     * @param surface
     */
    @Override
    public void setPlaySurface(Object surface) {
        // The surface is stored even without a player, so the next start uses it. With a FEC
        // player whose correction type is not -1 and a non-null surface, no display is set here.
        if (fecMediaPlayer != null) {
            fecMediaPlayer.setPlaySurface(surface);
        }
        mPlaySurface = surface;
        
        if (ezMediaPlayer == null || mPlaySurface != null && fecMediaPlayer != null && 
                fecMediaPlayer.getFECCorrectType() != -1) {
            return;
        }
        
        playExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Checked again on the play executor, because the player or the FEC state may
                // change before the task runs.
                if (ezMediaPlayer == null || surface != null && fecMediaPlayer != null
                        && fecMediaPlayer.getFECCorrectType() != -1) {
                    return;
                }
                
                // A surface is claimed and shown only if no other playback holds it. A null
                // surface or a stop clears the display and releases the claim.
                if (!stopStatus && surface != null && !GlobalHolder.getPlaybackSurfaces().contains(surface)) {
                    setSurfacePlaying(surface, true);
                    setDisplay(surface);
                } else if (surface == null || stopStatus) {
                    setDisplay(null);
                    setSurfacePlaying(null, false);
                }
                LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " setPlaySurface done");
            }
        });
    }
    
    /**
     * 获取播放类型
     * 
     * @return 播放类型
     */
    private int convertPlayType() {
        // With no player, -1 is passed to the conversion.
        return Utils.convertPlayType(ezMediaPlayer != null ? ezMediaPlayer.getClientType() : -1);
    }

    /**
     * 获取回放上报信息
     * @return
     */
    @Override
    public PlayBackReportInfo getPlayBackReportInfo() {
        return mPlayBackReportInfo;
    }

    /**
     * 获取播放类型字符串
     * @return
     */
    @Override
    public String getPlayTypeString() {
        // The mode label is put in front of the text from Utils.getPlayTypeString, which also
        // receives mInitParam.
        LogHelper.d(TAG,  getDeviceID() + "/" + getChannelNo() + " getPlayType:" + getPlayType());
        String string;
        switch (mPlayBackMode) {
            case 0:
                string = "时间轴回放->";
                break;
            case 1:
                string = "列表回放->";
                break;
            case 2:
                string = "消息回放->";
                break;
            case 3:
                string = "局域网列表回放->";
                break;
            case 4:
                string = "HC回放->";
                break;

            default:
                string = "未知->";
                break;
        }
        return string + Utils.getPlayTypeString(getPlayType(), mInitParam);
    }
    
    /**
     * 获取回放模式
     * @return
     */
    @Override
    public int getPlayBackMode() {
        return mPlayBackMode;
    }

    /**
     * 获取播放状态
     * @return
     */
    @Override
    public int getStatus() {
        // Returns 0 with no player, 2 when paused, 1 when playing, and 0 otherwise.
        int status = 0;
        if (ezMediaPlayer == null) {
            return status;
        }
        
        if (ezMediaPlayer.isPlaybackPaused()) {
            status = 2;
        } else if (ezMediaPlayer.isPlaying()) {
            status = 1;
        }
        return status;
    }

    /**
     * 设置播放开始时间
     */
    @Override
    public void setStartTime() {
        mPlayBackReportInfo.setStartTime(System.currentTimeMillis());
    }

    /**
     * 获取停止时间偏移，判断停止的条件
     * @return
     */
    @Override
    public int getStopTimeOffset() {
        // Modes 1 and 5 allow 500 ms, mode 2 two seconds, and every other mode ten seconds. The
        // same offset detects passing the stop time and steps the next play time forward.
        switch(mPlayBackMode){
            case 1:
            case 5:
                return 500;
            case 2:
                return 2 * 1000;
            default:
                return 10 * 1000;
        }
    }

    /**
     * 获取开始时间偏移，判断停止的条件
     * <p>
     *      在回放等待时，发现播放时间小于开始时间偏移，则停止播放
     * </p>
     * @return
     */
    @Override
    public int getStartTimeOffset() {
        // Fixed at 12 s for all modes. isOSDTimeFinish treats an on-screen time more than this
        // before the file start as finished.
        return 12 * 1000;
    }

    /**
     * 搜索云文件信息
     * @param cf
     * @param deviceSerial
     * @param channelNo
     * @return
     */
    @Override
    public int searchCloudFileInfo(CloudFile cf, String deviceSerial, int channelNo){
        // Makes up to two attempts, and none once stopped; a service exception moves on to the
        // next try. On success the first result is copied into cf and 0 is returned; with no
        // result -1 is returned.
        List<CloudFile> cloudFileList = null;

        CloudDetailInfo cloudDetailInfo = new CloudDetailInfo();
        cloudDetailInfo.setFileIds(cf.getFileId());
        cloudDetailInfo.setDeviceSerial(deviceSerial);

        for (int i = 0; i < 2 && !stopStatus; i++) {
            try {
                cloudFileList = mVideoGoNetSDK.getCloudFileList(cloudDetailInfo);
                break;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
        }

        if(cloudFileList != null && cloudFileList.size() > 0){
            cf.copy(cloudFileList.get(0));
        }else{
            return -1;
        }
        return 0;
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        // Only a FEC player uses the size; without one this does nothing.
        if (fecMediaPlayer != null) {
            fecMediaPlayer.setSurfaceSize(width, height);
        }
    }

    /**
     * 直接设置EZFECMediaPlayer
     * 
     * @param iPlayer EZFECMediaPlayer
     */
    @Override
    public void setFECMediaPlayer(IFECMediaPlayer iPlayer) {
        // Must be set before start for the FEC-capable player to be created and linked.
        fecMediaPlayer = iPlayer;
    }

    private void sendMessage(int what, int arg1) {
        sendMessage(what, arg1, 0);
    }

    private void sendMessage(int what, int arg1, int arg2) {
        // Without a Handler every message, including failure and finish messages, is only logged
        // and dropped.
        if (mHandler == null) {
            LogHelper.e(TAG,  "sendMessage mHandler is null:" + what);
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        mHandler.sendMessage(msg);
    
    }

    private void sendMessage(int what, Object object) {
        // Same as the integer form, but the object goes in obj; it is used for 112 with the file
        // that failed the key check and for the speed messages.
        if (mHandler == null) {
            LogHelper.e(TAG,  "sendMessage mHandler is null:" + what);
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = object;
        mHandler.sendMessage(msg);
    }
    
    private synchronized void submitAppLocalPlayEvent(){
        // Synchronized, and the event is cleared after logging, so stop and the finish path each
        // submit a given event at most once.
        if (mAppLocalPlayEvent != null){
            mAppLocalPlayEvent.setStopTime(System.currentTimeMillis());
            OblatixLog.log(mAppLocalPlayEvent);
            mAppLocalPlayEvent = null;
        }
    }
    
    /**
     * Maps exact speeds to player codes. Speeds 1/2 to 1/16 give 3, 5, 7, 9, and speeds 2x to 16x
     * give 2, 4, 6, 8, with 1x giving 1. Any other value, such as 3, falls back to 1. The
     * fractions are powers of two, so float equality holds for these inputs.
     */
    private int convertPlaybackRate(float rate) {
        if (rate == 1 / 16.f) {
            return 9;
        }
        
        if (rate == 1 / 8.f) {
            return 7;
        }
        
        if (rate == 1 / 4.f) {
            return 5;
        }
        
        if (rate == 1 / 2.f) {
            return 3;
        }

        if (rate == 1) {
            return 1;
        }

        if (rate == 2) {
            return 2;
        }

        if (rate == 4) {
            return 4;
        }

        if (rate == 8) {
            return 6;
        }

        if (rate == 16) {
            return 8;
        }
        
        return 1;
    }
}
