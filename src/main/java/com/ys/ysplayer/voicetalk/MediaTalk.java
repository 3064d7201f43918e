/*
 * Runs a voice talk session over an EZVoiceTalk player and reports its failures and statistics.
 * setDeviceCamera supplies the device, and startVoiceTalk creates the player, claims the device
 * serial in GlobalHolder's talk state set, silences the shared Player and starts talking. Player
 * errors reach the listener and then handleTalkFail, which either refreshes tokens on the play
 * executor and restarts, or posts message 118 with an error code to the handler. stopVoiceTalk
 * stops the talk, frees the serial, sends statistics to the report log and releases the player.
 * startVoiceTalk, stopVoiceTalk and restartPlay synchronize on the instance.
 */
package com.ys.ysplayer.voicetalk;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZVoiceTalk;
import com.oblatix.stream.InitParam;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.common.InitParamConverter;
import com.ys.ysplayer.common.StreamClientManager;
import com.ys.ysplayer.error.PlayerException;
import com.ys.ysplayer.param.CameraParam;
import com.ys.ysplayer.param.DeviceParam;
import com.ys.ysplayer.param.model.PlayDeviceType;
import com.ys.ysplayer.report.voicetalk.VoiceTalkReportInfo;
import com.ys.ysplayer.utils.LogHelper;

import java.util.ArrayList;

import org.MediaPlayer.PlayM4.Player;

/**
 * 语音对讲
 */
public class MediaTalk implements IVoiceTalk {
    private static final String TAG = "MediaTalk";
    /**
     * 是否保存推上来的流数据
     */
    private static boolean DEBUG_SAVE_STREAM_DATA = false;
    /**
     * 对讲连接超时
     */
    private static final int TALK_CONNECT_TIMEOUT = 15;
    /**
     * One instance handles one talk session at a time, since startVoiceTalk refuses to run while a
     * session object exists.
     */
    private Context mContext = null;
    /**
     * 上下文传递，播放器所需要的设备信息
     */
    private DeviceParam deviceInfo;
    /**
     * 上下文传递，播放器所需要的设备摄像头信息
     */
    private CameraParam cameraInfo;
    /**
     * The last press state sent to the player. It is only changed while a session exists, and it
     * is re-applied when the next player is created.
     */
    private boolean isPressed = false;

    private AudioManager mAudioManager;
    private Handler mHandler = null;
    /**
     * Set only by setAbort and never cleared. Once it is true, start returns silently, the setters
     * do nothing and pending token work exits.
     */
    private boolean mStoped = false;
    private EZVoiceTalk mEZVoiceTalk = null;
    private EZVoiceTalk.OnVoiceTalkListener mOnVoiceTalkListener;
    /**
     * Limits the refresh-and-retry for codes 360014 and 260007 to one per instance. Nothing resets
     * it, so later such errors go straight to the handler.
     */
    private boolean mSetTokened = false;

    /**
     * Created once per instance, so the statistics of every session this instance stops accumulate
     * in the same report.
     */
    private VoiceTalkReportInfo mVoiceTalkReportInfo;

    public MediaTalk(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        mVoiceTalkReportInfo = new VoiceTalkReportInfo();
        // The listener must exist before createEZMediaPlayer attaches it to a new player.
        initPlayerCallback();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ys.ysplayer.voicetalk.IVoiceTalk#setDeviceCamera(com.ys.ysplayer
     * .param.DeviceParam, com.ys.ysplayer.param.CameraParam)
     */
    @Override
    public void setDeviceCamera(DeviceParam deviceInfo, CameraParam cameraInfo) {
        this.deviceInfo = deviceInfo;
        this.cameraInfo = cameraInfo;
        // A null device keeps the serial already stored in the report.
        if (deviceInfo != null) {
            mVoiceTalkReportInfo.deviceSerial = deviceInfo.getDeviceSerial();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ys.ysplayer.voicetalk.IVoiceTalk#setHandler(android.os.Handler)
     */
    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ys.ysplayer.voicetalk.IVoiceTalk#setAbort()
     */
    @Override
    public void setAbort() {
        LogHelper.d(TAG, "setAbort");
        mStoped = true;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ys.ysplayer.voicetalk.IVoiceTalk#stopVoiceTalk()
     */
    @Override
    public synchronized void stopVoiceTalk() {
        // After a stop, mEZVoiceTalk is cleared, so a second stop returns here and a new talk can
        // be started.
        if (mEZVoiceTalk == null) {
            return;
        }
        clearPlayerCallback();
        mEZVoiceTalk.stopVoiceTalk();
        // Frees the device serial so that another talk to the same device can start.
        GlobalHolder.getTalkStates().remove(deviceInfo.getDeviceSerial());
        // Must run before release because it reads statistics from the live player.
        getTalkStatistics();
        mEZVoiceTalk.release();
        mEZVoiceTalk = null;
    }

    private void getTalkStatistics() {
        // Local devices send no statistics. deviceInfo is non-null here because a player only
        // exists after startVoiceTalk passed its null check.
        if (deviceInfo.isLocal()) {
            return;
        }

        if (mEZVoiceTalk.getStatistics() != null) {
            String rootStaticJson = mEZVoiceTalk.getStatistics()
                    .getRootStaticJson();
            LogHelper.d(TAG, "rootStaticJson:" + rootStaticJson);
            mVoiceTalkReportInfo.setRootStaticJson(rootStaticJson);

            ArrayList<String> allSubStatisticeJsons = mEZVoiceTalk
                    .getStatistics().getAllSubStatisticeJson();
            LogHelper.d(TAG, "allSubStatisticeJsons:" + allSubStatisticeJsons);
            mVoiceTalkReportInfo.addVoiceTalkInfo(allSubStatisticeJsons);

            String[] data = mVoiceTalkReportInfo.getAllJSONString();
            // Index 0 holds the root statistics, followed by one string per sub-statistics entry.
            OblatixLog.group(data);

        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ys.ysplayer.voicetalk.IVoiceTalk#setVoiceVolume(int)
     */
    @Override
    public void setVoiceVolume(int nVolume) {
        // Does nothing before a start, after a stop, or after an abort. The microphone and speaker
        // setters use the same guard.
        if (mEZVoiceTalk == null || mStoped) {
            return;
        }
        mEZVoiceTalk.setVoiceVolume(nVolume);
        LogHelper.d(TAG, "setVoiceVolume nVolume:" + nVolume);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ys.ysplayer.voicetalk.IVoiceTalk#setVoiceTalkMicrophone(boolean)
     */
    @Override
    public void setVoiceTalkMicrophone(boolean isopen) {
        if (mEZVoiceTalk == null || mStoped) {
            return;
        }
        if (isopen) {
            mEZVoiceTalk.openVoiceTalkMicrophone();
            LogHelper.d(TAG, "openVoiceTalkMicrophone");
        } else {
            mEZVoiceTalk.closeVoiceTalkMicrophone();
            LogHelper.d(TAG, "closeVoiceTalkMicrophone");
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ys.ysplayer.voicetalk.IVoiceTalk#setSpeakerPhoneOn(boolean)
     */
    @Override
    public void setSpeakerPhoneOn(boolean isOn) {
        if (mEZVoiceTalk == null || mStoped) {
            return;
        }
        mEZVoiceTalk.setSpeakerphoneOn(isOn);
        LogHelper.d(TAG, "open or close the speaker phone on or off!");
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ys.ysplayer.voicetalk.IVoiceTalk#setVoiceTalkStatus(boolean)
     */
    @Override
    public void setVoiceTalkStatus(boolean isPressed) {
        if (deviceInfo == null || mEZVoiceTalk == null || mStoped) {
            return;
        }
        // Only devices reporting supportTalk 3 receive press updates, and a repeated state is not
        // sent again. For example, two presses in a row send a single update.
        if (3 == deviceInfo
                .getSupportTalk()) {
            if (this.isPressed != isPressed) {
                this.isPressed = isPressed;
                mEZVoiceTalk.updateVoiceTalkButtonPressStatus(this.isPressed);
            }
        }
        LogHelper.d(TAG, "setVoiceTalkStatus isPressed:" + this.isPressed);
    }

    private void setPlayerCallback() {
        mEZVoiceTalk.setOnVoiceTalkListener(mOnVoiceTalkListener);
    }

    private void clearPlayerCallback() {
    }

    private void createEZMediaPlayer() {

        // Connection parameters are derived from the current device and camera, with 0 passed as
        // the third argument.
        InitParam initParam = InitParamConverter.convertStreamInitParam(
                deviceInfo, cameraInfo,
                0);
        mEZVoiceTalk = new EZVoiceTalk(
                StreamClientManager.getInstance().getEzStreamClientManager(),
                initParam);
        // play callback setting
        if (3 == deviceInfo
                .getSupportTalk()) {
            // Re-applies the press state remembered from the last change, which can only have been
            // made during an earlier session.
            mEZVoiceTalk.updateVoiceTalkButtonPressStatus(isPressed);
        }
        setPlayerCallback();
        LogHelper.d(TAG, "setDataSource");
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ys.ysplayer.voicetalk.IVoiceTalk#startVoiceTalk()
     */
    @Override
    public synchronized void startVoiceTalk() throws PlayerException {

        // Order of checks: a missing device and an already existing player both throw 400001. An
        // abort returns without an exception. A serial already in the talk state set throws
        // 400025.
        if (deviceInfo == null) {
            throw new PlayerException(400001);
        }

        if (mEZVoiceTalk != null) {
            throw new PlayerException(400001);
        }
        if (mStoped) {
            return;
        }
        if (GlobalHolder.getTalkStates().contains(deviceInfo.getDeviceSerial())) {
            throw new PlayerException(400025);
        }
        // The player and the serial claim stay in place if the start below fails. Call
        // stopVoiceTalk before trying again, otherwise the next start throws 400001.
        createEZMediaPlayer();
        GlobalHolder.getTalkStates().add(deviceInfo.getDeviceSerial());

        // StopSound
        Player.getInstance().stopSound();

        // The flag is true for VIS devices; otherwise it is true only when supportTalk is 1. For
        // example, a non-VIS device with supportTalk 3 passes false.
        int ret = mEZVoiceTalk.startVoiceTalk(mAudioManager,
                (deviceInfo != null && deviceInfo.getDeviceType() == PlayDeviceType.VIS) ? true
                        : (deviceInfo.getSupportTalk() == 1 ? true : false), null);
        if (ret != 0) {
            throw new PlayerException(PlayerException.convertSdkError(ret));
        }

        LogHelper.d(TAG, deviceInfo.getDeviceSerial() + " startVoiceTalk");
    }

    private void initPlayerCallback() {

        mOnVoiceTalkListener = new EZVoiceTalk.OnVoiceTalkListener() {

            @Override
            public boolean onError(EZVoiceTalk ezVoiceTalk, int errorCode) {
                LogHelper.d(TAG, "onError detailErrorCode:" + errorCode);
                handleTalkFail(PlayerException.convertSdkError(errorCode));
                // Returns true after routing the error through handleTalkFail.
                return true;
            }

            @Override
            public void onNeedToken(EZVoiceTalk ezVoiceTalk) {
                // Refreshes tokens without restarting the talk.
                setTokens(false);
            }
        };
    }

    /**
     * Code 260008 refreshes tokens with a restart and also reports the failure at once. Codes
     * 360014 and 260007 refresh and restart silently the first time, then report every later
     * occurrence. All other codes are reported as message 118.
     */
    private void handleTalkFail(int errorCode) {
        LogHelper.d(TAG, "handleTalkFail:" + errorCode);
        switch (errorCode) {
            case 260008:
                setTokens(true);
                sendMessage(118, errorCode);
                return;
            case 360014:
            case 260007:
                // 只重新获取一次token并重试
                if (!mSetTokened) {
                    setTokens(true);
                    mSetTokened = true;
                } else {
                    sendMessage(118,
                            errorCode);
                }
                return;
            default:
                sendMessage(118, errorCode);
                break;
        }
    }

    /**
     * Runs on the play executor, so the caller's thread is not blocked. If token fetch fails, it
     * posts 260008 whether or not a restart was requested. A failed restart posts the exception's
     * code.
     */
    private void setTokens(final boolean restart) {

        GlobalHolder.getPlayExecutor().execute(new Runnable() {

            @Override
            public void run() {

                if (mStoped) {
                    return;
                }

                if (StreamClientManager.getInstance().fetchTokens()) {
                    // The player may have been released by stopVoiceTalk while the fetch was
                    // running; in that case no restart happens.
                    if (restart && mEZVoiceTalk != null) {

                        try {
                            restartPlay();
                        } catch (PlayerException e) {
                            sendMessage(
                                    118,
                                    e.getErrorCode());
                        }
                    }
                } else {
                    sendMessage(118,
                            260008);
                }
            }
        });

    }

    /**
     * Synchronized with start and stop, so a stop cannot release the player between its stop and
     * start calls. It reuses the same player and the same flag rule as startVoiceTalk.
     */
    private synchronized void restartPlay() throws PlayerException {
        if (mEZVoiceTalk == null || mStoped) {
            return;
        }
        // stop
        mEZVoiceTalk.stopVoiceTalk();
        int ret = mEZVoiceTalk.startVoiceTalk(mAudioManager,
                (deviceInfo != null && deviceInfo.getDeviceType() == PlayDeviceType.VIS) ? true
                        : (deviceInfo.getSupportTalk() == 1 ? true : false), null);
        if (ret != 0) {
            throw new PlayerException(PlayerException.convertSdkError(ret));
        }

    }

    private void setVoiceTalkWriteFile(boolean save) {
        if (mEZVoiceTalk == null || mStoped) {
            return;
        }

        mEZVoiceTalk.setVoiceTallkWriteFile(save);

    }


    private void sendMessage(int what, int arg1) {

        sendMessage(what, arg1, 0);
    }

    /**
     * With no handler, the message is logged and dropped. The two-argument form sends arg2 as 0.
     */
    private void sendMessage(int what, int arg1, int arg2) {
        if (mHandler == null) {
            LogHelper.e(TAG, "sendMessage mHandler is null:" + what);
            return;
        }

        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;

        mHandler.sendMessage(msg);
    }
}
