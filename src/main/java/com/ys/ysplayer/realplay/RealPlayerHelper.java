/*
 * Runs real-time play, stop, capture, recording, video-level, voice-talk and display-region work
 * for player managers on a shared executor, and reports each outcome to the manager's Handler as a
 * numbered message. Start and stop tasks coordinate through the manager's PlayStage and stop flag.
 * Start moves a manager to PLAY_STAGE, then to PLAYING_STAGE or STOP_STAGE. Stop waits while
 * PLAY_STAGE lasts, then marks EXIT_STAGE and finally STOP_STAGE. Per-camera ReentrantLocks keyed
 * by camera id keep the actual start and stop calls for one camera from overlapping, and the
 * single instance comes from getInstance.
 */
package com.ys.ysplayer.realplay;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.common.NetworkHelper;
import com.ys.ysplayer.error.PlayerException;
import com.ys.ysplayer.param.CameraParam;
import com.ys.ysplayer.param.DeviceParam;
import com.ys.ysplayer.utils.LogHelper;
import com.ys.ysplayer.utils.Utils;
import com.ys.ysplayer.voicetalk.VoiceTalkManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

public class RealPlayerHelper {

    private static final String TAG = "RealPlayerHelper";
    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static RealPlayerHelper mRealPlayerHelper;
    /**
     * Taken from GlobalHolder once at construction; every task below is queued here, so each
     * public method returns before its work runs.
     */
    private Executor playExecutor;
    /**
     * Maps camera id to the lock for that camera; it is read and written only inside
     * synchronized(this) in lock(). Entries are never removed here, so a camera id keeps the same
     * lock for the helper's lifetime.
     */
    private Map<String, ReentrantLock> locks = new HashMap<String, ReentrantLock>();

    /**
     * Finds or creates the camera's lock under the helper monitor, then acquires it outside the
     * monitor, so a thread waiting on a busy camera does not block lookups for other cameras. The
     * caller owns the held lock and must unlock it, as both play tasks do in finally.
     */
    private ReentrantLock lock(CameraParam cameraInfo) {
        ReentrantLock lock;
        synchronized (this) {
            String cameraId = cameraInfo.getCameraId();
            lock = locks.get(cameraId);
            if (lock == null) {
                lock = new ReentrantLock();
                locks.put(cameraId, lock);
            }
        }
        lock.lock();
        return lock;
    }

    private RealPlayerHelper() {
        playExecutor = GlobalHolder.getPlayExecutor();
    }

    public static synchronized RealPlayerHelper getInstance() {
        if (mRealPlayerHelper == null) {
            mRealPlayerHelper = new RealPlayerHelper();
        }
        return mRealPlayerHelper;
    }

    /**
     * 设备播放
     */
    public void startRealPlayTask(final RealPlayerManager mRealPlayMgr, final String
            deviceVerifyCode) {

        // A null manager returns at once with no message and no queued task.
        if (mRealPlayMgr == null) {
            return;
        }

        // The user start time is recorded on the caller thread, before queuing, so it includes any
        // wait in the executor.
        mRealPlayMgr.getRealPlayReportInfo().setUserStartTime();
        Runnable startRealPlayTaskDorun = new Runnable() {
            @Override
            public void run() {
                // 确认下启动种状态是否不需要启动
                if (mRealPlayMgr.getRealPlayStage() ==
                        PlayStage.PLAY_STAGE ||
                        mRealPlayMgr.getRealPlayStage() ==
                                PlayStage.PLAYING_STAGE ||
                        mRealPlayMgr.getRealPlayStage() == PlayStage.EXIT_STAGE) {
                    // Starting, playing or exiting managers are left alone, so a duplicate start
                    // request is a no-op; any other stage goes on to start.
                    return;
                }

                // Reports 1 when a verify code was supplied and 0 for null or empty.
                mRealPlayMgr.getRealPlayReportInfo().setInputVc(TextUtils.isEmpty
                        (deviceVerifyCode) ? 0 : 1);

                DeviceParam deviceInfo = mRealPlayMgr.getDeviceInfo();
                CameraParam cameraInfo = mRealPlayMgr.getCameraInfo();
                // PLAY_STAGE is set before login and the password check; the stop task waits on
                // exactly this stage before it takes the camera lock.
                mRealPlayMgr.setRealPlayStage(PlayStage.PLAY_STAGE);
                if (cameraInfo != null) {
                    // Only cameraInfo is null-checked for logging; deviceInfo is dereferenced
                    // directly here and below.
                    LogHelper.i(TAG, deviceInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + " startRealPlayTask: " + mRealPlayMgr + " Thread start!");
                }

                // The stop flag is checked here, after checkRealPlay and after startRealPlay, so a
                // stop requested at any of these points ends the task in STOP_STAGE without
                // sending a play message.
                if (mRealPlayMgr.getStopStatus()) {
                    mRealPlayMgr.setRealPlayStage(PlayStage.STOP_STAGE);
                    LogHelper.i(TAG, deviceInfo.getDeviceSerial() + " startRealPlayTask: " + mRealPlayMgr + " Thread exist!");
                    return;
                }

                // A failed login is only logged; the task still goes on to checkRealPlay and the
                // play attempt.
                if (!deviceInfo.isLocal() && !GlobalHolder.globalParam.isLogin()) {
                    try {
                        GlobalHolder.remoteParam.login();
                    } catch (Exception e) {
                        LogHelper.e(TAG, deviceInfo.getDeviceSerial() + " login failed", e);
                    }
                }

                // On a password failure checkRealPlay already sent message 112 and set STOP_STAGE;
                // setting it again here also covers a null deviceInfo.
                if (!checkRealPlay(mRealPlayMgr, deviceVerifyCode)) {
                    mRealPlayMgr.setRealPlayStage(PlayStage.STOP_STAGE);
                    LogHelper.i(TAG, deviceInfo.getDeviceSerial() + " startRealPlayTask: " + mRealPlayMgr + " Thread exist!");
                    return;
                }

                if (mRealPlayMgr.getStopStatus()) {
                    mRealPlayMgr.setRealPlayStage(PlayStage.STOP_STAGE);
                    LogHelper.i(TAG, deviceInfo.getDeviceSerial() + " startRealPlayTask: " + mRealPlayMgr + " Thread exist!");
                    return;
                }

                // Message 101 goes out before the camera lock is taken, so it can arrive while a
                // stop on the same camera still holds the lock.
                sendMessage(mRealPlayMgr.getHandler(), 101, 0, 0);

                if (cameraInfo != null) {
                    LogHelper.i(TAG, deviceInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + " startRealPlayTask: " + mRealPlayMgr + " start play!");
                }
                // With no camera info no lock is taken, and the play call is not serialized
                // against stop tasks.
                ReentrantLock l = cameraInfo != null ? RealPlayerHelper.this.lock(cameraInfo) : null;
                // Start of the timing logged below; it includes time spent in startRealPlay but
                // not in waiting for the lock.
                long playTaskStartTime = System.currentTimeMillis();
                mRealPlayMgr.setStartTime();
                try {
                    if(cameraInfo != null) {
                        LogHelper.d(TAG,deviceInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + " play");
                    }
                    mRealPlayMgr.startRealPlay();
                    if (mRealPlayMgr.getStopStatus()) {
                        mRealPlayMgr.setRealPlayStage(PlayStage.STOP_STAGE);
                        LogHelper.i(TAG, deviceInfo.getDeviceSerial() + " startRealPlayTask: " + mRealPlayMgr + " Thread exist!");
                        return;
                    }
                    // PLAYING_STAGE is reached only when startRealPlay returned without throwing
                    // and no stop was requested meanwhile.
                    mRealPlayMgr.setRealPlayStage(PlayStage.PLAYING_STAGE);
                    // Message 103 is sent only when the player's status is anything other than 2.
                    if (mRealPlayMgr.getRealPlayer().getPlayStatus() != 2) {
                        sendMessage(mRealPlayMgr.getHandler(), 103, 0, 0);
                    }

                    // The cast applies to the millisecond difference before integer division, so
                    // 2500 ms becomes 2500 / 1000 = 2 seconds; fractions are dropped.
                    int playTime = (int) (System.currentTimeMillis() - playTaskStartTime) / 1000;
                    if (cameraInfo != null) {
                        LogHelper.i(TAG, deviceInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + " startRealPlayTask: " + mRealPlayMgr + " Thread exist!");
                    }
                    if (cameraInfo != null) {
                        LogHelper.i(TAG, deviceInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + " startRealPlayTaskTime: " + playTime);
                    }
                } catch (PlayerException e) {
                    // PlayerException reports message 105 with the player's error code in arg1 and
                    // 0 in arg2.
                    e.printStackTrace();
                    // 播放失败
                    mRealPlayMgr.setRealPlayStage(PlayStage.STOP_STAGE);
                    sendMessage(mRealPlayMgr.getHandler(), 105, e
                            .getErrorCode());
                    LogHelper.i(TAG, deviceInfo.getDeviceSerial() + " startRealPlayTask: " + mRealPlayMgr + " Thread exist!");
                } catch (Exception e) {
                    // Any other exception reports message 105 with both args 0, so the receiver
                    // cannot tell the cause.
                    e.printStackTrace();
                    mRealPlayMgr.setRealPlayStage(PlayStage.STOP_STAGE);
                    sendMessage(mRealPlayMgr.getHandler(), 105, 0, 0);
                    LogHelper.i(TAG, deviceInfo.getDeviceSerial() + " startRealPlayTask: " + mRealPlayMgr + " Thread exist!");
                } finally {
                    // Released in finally so every exit path, including the early return on stop,
                    // frees the camera for a waiting stop task.
                    if (l != null) l.unlock();
                }
            }
        };

        playExecutor.execute(startRealPlayTaskDorun);
    }

    /**
     * Public form that always reports password failures through the manager's Handler.
     */
    public boolean checkRealPlay(RealPlayerManager mRealPlayMgr, String deviceVerifyCode) {
        return checkRealPlay(mRealPlayMgr, deviceVerifyCode, true);
    }

    /**
     * Returns false only for a null device or for an encrypted remote device whose password is
     * missing or does not match; local and unencrypted remote devices always pass.
     */
    private boolean checkRealPlay(final RealPlayerManager mRealPlayMgr, final String deviceVerifyCode, boolean returnErr) {
        DeviceParam deviceInfo = mRealPlayMgr.getDeviceInfo();
        if (deviceInfo == null) {
            return false;
        }

        // 设置设备密碼（本地）
        if (deviceInfo.isLocal()) {
            // A supplied code, even an empty one, overwrites both the password and the stored
            // local verify code; null falls back to the stored local verify code.
            if (deviceVerifyCode != null) {
                deviceInfo.setPassword(deviceVerifyCode);
                deviceInfo.setLocalVerifyCode(deviceVerifyCode);
            } else {
                deviceInfo.setPassword(deviceInfo.getLocalVerifyCode());
            }

            // 同一个设备去全局设置中找下设置
            DeviceParam globalDeviceParam = GlobalHolder.globalParam.getDeviceInfo(deviceInfo.getDeviceSerial());
            // Copies the password to the global entry for the same serial only when it is
            // non-empty, so an empty code never clears the global settings.
            if (globalDeviceParam != null && !TextUtils.isEmpty(deviceInfo.getPassword())) {
                globalDeviceParam.setPassword(deviceInfo.getPassword());
                globalDeviceParam.setCloudVerifyCode(deviceInfo.getPassword());
            }
            // Local devices are never checked against an encryption password.
            return true;
        }

        // 设置设备秘钥（远程）
        if (deviceInfo.isEncrypt()) {
            // 需要密码判断是否可解密设备
            String pswd = deviceVerifyCode != null ? deviceVerifyCode : deviceInfo.getPassword();
            // The password is the supplied code, or the stored password when none was supplied;
            // null or empty fails before hashing, otherwise its twice-MD5 string must equal
            // getEncryptPwd exactly.
            if (pswd == null || "".equals(pswd) || !deviceInfo.getEncryptPwd().equals(Utils.getTwiceMD5String(pswd))) {
                // With returnErr false the failure is silent: no message and no stage change.
                if (returnErr) {
                    sendMessage(mRealPlayMgr.getHandler(), 112, 0, 0);
                    mRealPlayMgr.setRealPlayStage(PlayStage.STOP_STAGE);
                    LogHelper.i(TAG, "checkRealPlay: " + mRealPlayMgr + " Thread exist!");
                }
                return false;
            }
            // An accepted password is stored as both password and cloud verify code, so later
            // calls can pass null and reuse it.
            deviceInfo.setPassword(pswd);
            deviceInfo.setCloudVerifyCode(pswd);
            return true;
        }
        // Remote devices without encryption pass without touching the password.
        return true;
    }

    /**
     * 停止播放任务，不回调结果
     *
     * @param mRealPlayMgr
     */
    public void stopRealPlayTask(final RealPlayerManager mRealPlayMgr) {
        // callBackId 0 means the stop finishes with no message to the Handler.
        stopRealPlayTask(mRealPlayMgr, 0);
    }

    /**
     * 停止播放任务
     *
     * @param mRealPlayMgr
     */
    public void stopRealPlayTask(final RealPlayerManager mRealPlayMgr, int callBackId) {

        // A null manager, or one already reporting stopped, is ignored, so repeated stop calls
        // queue only one task.
        if (mRealPlayMgr == null || mRealPlayMgr.getStopStatus()) {
            LogHelper.i(TAG, "stopRealPlayTask has been stoped: " + mRealPlayMgr);
            return;
        }

        // 记录停止播放上报
        mRealPlayMgr.getRealPlayReportInfo().setStopTime();
        // callBackId为0则为通常停止退出逻辑，不回调，否则停止完成后通过handler返回
        if (callBackId == 0) {
            // 只关心最后一次接收消息的，所以先设置为空。
            mRealPlayMgr.setHandler(null);
        }
        // setAbort is called on the caller thread before the task is queued, ahead of any waiting
        // below.
        mRealPlayMgr.setAbort();
        Runnable stopRealPlayTaskDorun = new Runnable() {
            @Override
            public void run() {
                DeviceParam deviceInfo = mRealPlayMgr.getDeviceInfo();
                CameraParam cameraInfo = mRealPlayMgr.getCameraInfo();
                if (cameraInfo != null) {
                    LogHelper.i(TAG, deviceInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + " stopRealPlayTask: " + mRealPlayMgr + " Thread start!");
                }
                // 开始播放说明正在输出视频流，必须等待播放逻辑结束，否则会播放出错
                // 最多等待25s
                int waitNum = 0;
                // Waits at most 50 sleeps of 500 ms, about 25 s: checks with waitNum 0 to 49
                // sleep, and the check at 50 breaks. After the timeout the stop proceeds even if
                // the start task is still in PLAY_STAGE; an interrupt is only logged and the loop
                // continues.
                while (mRealPlayMgr.getRealPlayStage() == PlayStage.PLAY_STAGE) {
                    if (waitNum++ >= 50) break;
                    if (cameraInfo != null) {
                        LogHelper.i(TAG, deviceInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + " stopRealPlayTask: " + mRealPlayMgr + " waiting");
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Blocks until a start task on the same camera leaves startRealPlay and releases
                // the lock.
                ReentrantLock l = cameraInfo != null ? RealPlayerHelper.this.lock(cameraInfo) : null;
                try {
                    // A manager already in EXIT_STAGE is not stopped again, and no callback is
                    // sent even for a non-zero callBackId.
                    if (mRealPlayMgr.getRealPlayStage() == PlayStage.EXIT_STAGE) {
                        LogHelper.i(TAG, deviceInfo.getDeviceSerial() + " stopRealPlayTask: " + mRealPlayMgr + " Thread exist!");
                        return;
                    }
                    // EXIT_STAGE is set before stopping, so a start task that runs meanwhile
                    // returns at its stage check instead of replaying.
                    mRealPlayMgr.setRealPlayStage(PlayStage.EXIT_STAGE);
                    if (cameraInfo != null) {
                        LogHelper.i(TAG, deviceInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + " stopRealPlayTask: " + mRealPlayMgr + " stop all!");
                    }
                    try {
                        // 上报流量统计信息
                        if (NetworkHelper.getInstance().isMobile()) {
                            mRealPlayMgr.setStreamFlow();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Errors from stopPlay are swallowed, so the manager still ends in
                        // STOP_STAGE.
                        mRealPlayMgr.stopPlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mRealPlayMgr.setRealPlayStage(PlayStage.STOP_STAGE);
                    // Only non-zero ids get a callback: message 121 with the id in arg1 and the
                    // manager in obj. The Handler was cleared earlier only for id 0, so it is
                    // still set here.
                    if (callBackId != 0) {
                        RealPlayerHelper.this.sendMessage(mRealPlayMgr.getHandler(), 121, callBackId, mRealPlayMgr);
                    }
                    if (cameraInfo != null) {
                        LogHelper.i(TAG, deviceInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + " stopRealPlayTask: " + mRealPlayMgr + " Thread exist!");
                    }
                } finally {
                    if (l != null) l.unlock();
                }
            }
        };

        playExecutor.execute(stopRealPlayTaskDorun);
    }

    /**
     * 截图task
     *
     * @param mRealPlayMgr
     */
    public void capturePictureTask(final RealPlayerManager mRealPlayMgr) {
        // A null manager returns with no task and no message.
        if (mRealPlayMgr == null) {
            return;
        }
        Runnable capturePictureTaskDorun = new Runnable() {
            @Override
            public void run() {
                LogHelper.i(TAG, "capturePictureTask: " + mRealPlayMgr + " Thread start!");
                try {
                    // Success sends message 108 with the returned path in obj; a PlayerException
                    // sends 109 with its error code in arg1.
                    String path = mRealPlayMgr.capturePicture();
                    sendMessage(mRealPlayMgr.getHandler(), 108, 0, path);
                } catch (PlayerException e) {
                    sendMessage(mRealPlayMgr.getHandler(), 109, e
                            .getErrorCode());
                }
                LogHelper.i(TAG, "capturePictureTask: " + mRealPlayMgr + " Thread exist!");
            }
        };

        playExecutor.execute(capturePictureTaskDorun);
        // Logged after queuing, not after the capture finishes.
        LogHelper.i(TAG, "executorService.submit");
    }

    /**
     * 开启录像线程
     */
    public void startRecordTask(final RealPlayerManager mRealPlayMgr) {

        if (mRealPlayMgr == null) {
            return;
        }
        Runnable startRecordTaskDorun = new Runnable() {
            @Override
            public void run() {
                LogHelper.i(TAG, "startRecordTask: " + mRealPlayMgr + " Thread start!");
                try {
                    // Success sends message 110 with only element 1 of the returned array in obj;
                    // a PlayerException sends 111 with its error code.
                    String[] strings = mRealPlayMgr.startRecord();
                    sendMessage(mRealPlayMgr.getHandler(), 110, 0,
                            strings[1]);
                } catch (PlayerException e) {
                    sendMessage(mRealPlayMgr.getHandler(), 111, e
                            .getErrorCode());
                }
                LogHelper.i(TAG, "startRecordTask: " + mRealPlayMgr + " Thread exist!");
            }
        };

        playExecutor.execute(startRecordTaskDorun);
        LogHelper.i(TAG, "startRecordTask executorService.submit");
    }

    /**
     * 开启录像线程，返回startRecord的全部结果
     */
    public void startRecordTask2(final RealPlayerManager mRealPlayMgr) {

        if (mRealPlayMgr == null) {
            return;
        }
        Runnable startRecordTaskDorun = new Runnable() {
            @Override
            public void run() {
                LogHelper.i(TAG, "startRecordTask: " + mRealPlayMgr + " Thread start!");
                try {
                    // Unlike startRecordTask, message 110 carries the whole returned array in obj.
                    String[] strings = mRealPlayMgr.startRecord();
                    sendMessage(mRealPlayMgr.getHandler(), 110, 0,
                            strings);
                } catch (PlayerException e) {
                    sendMessage(mRealPlayMgr.getHandler(), 111, e
                            .getErrorCode());
                }
                LogHelper.i(TAG, "startRecordTask: " + mRealPlayMgr + " Thread exist!");
            }
        };

        playExecutor.execute(startRecordTaskDorun);
        LogHelper.i(TAG, "startRecordTask executorService.submit");
    }

    /**
     * 停止录像
     *
     * @param mRealPlayMgr
     */
    public void stopRecordTask(final RealPlayerManager mRealPlayMgr) {
        if (mRealPlayMgr == null) {
            return;
        }
        Runnable stopRecordTaskDorun = new Runnable() {
            @Override
            public void run() {
                LogHelper.i(TAG, "stopRecordTask: " + mRealPlayMgr + " Thread start!");
                // Stopping a recording sends no message.
                mRealPlayMgr.stopRecord();
                LogHelper.i(TAG, "stopRecordTask: " + mRealPlayMgr + " Thread exist!");
            }
        };

        playExecutor.execute(stopRecordTaskDorun);
        LogHelper.i(TAG, "stopRecordTask executorService.submit");
    }

    /**
     * Needs no manager: the camera comes from GlobalHolder.convertCamera(mode), and results go to
     * the given handler.
     */
    public void setVideoModeTask(final Object mode, final Handler handler, final int videoLevel) {
        Runnable startSetVideoModeTaskDoRun = new Runnable() {
            @Override
            public void run() {
                CameraParam cameraInfo = GlobalHolder.convertCamera(mode);
                if (cameraInfo == null) {
                    // An unconvertible mode sends message 116 with error code 400001 and does
                    // nothing else.
                    sendMessage(handler, 116, 400001);
                    return;
                }
                LogHelper.i(TAG, "setVideoModeTask: " + cameraInfo + " Thread start!");
                try {
                    // The remote call happens only when the level changes; requesting the current
                    // level sends success 115 without a remote call.
                    if (videoLevel != cameraInfo.getVideoLevel()) {
                        GlobalHolder.remoteParam.setVideoLevel(cameraInfo.getCameraId(), videoLevel);
                        cameraInfo.setVideoLevel(videoLevel);
                    }
                    sendMessage(handler, 115, 0);
                } catch (PlayerException e) {
                    // Error code 99995 still updates the level locally and reports success 115;
                    // every other error code is sent with message 116 and leaves the local level
                    // unchanged.
                    if (e.getErrorCode() == 99995) {
                        // 此错误码下只设置本地
                        cameraInfo.setVideoLevel(videoLevel);
                        sendMessage(handler, 115, 0);
                    } else {
                        sendMessage(handler, 116, e
                                .getErrorCode());
                    }
                }
                LogHelper.i(TAG, "setVideoModeTask: " + cameraInfo + " Thread exist!");
            }
        };
        playExecutor.execute(startSetVideoModeTaskDoRun);
        LogHelper.i(TAG, "executorService.submit");
    }

    /**
     * 开启语音对讲任务
     *
     * @param mVoiceTalkMgr
     */
    public void startVoiceTalkTask(final VoiceTalkManager mVoiceTalkMgr) {
        // Starts voice talk without switching any player's decoding.
        startVoiceTalkTask(mVoiceTalkMgr, null);
    }

    public void startVoiceTalkTask(final VoiceTalkManager mVoiceTalkMgr, final RealPlayerManager[] mRealPlayMgrs) {
        if (mVoiceTalkMgr == null) {
            return;
        }

        DeviceParam deviceInfo = mVoiceTalkMgr.getDeviceInfo();
        // Checked on the caller thread: a serial already in the global talk states gets message
        // 118 with code 400025, and no task is queued.
        if (GlobalHolder.getTalkStates().contains(deviceInfo.getDeviceSerial())) {
            LogHelper.i(TAG, deviceInfo.getDeviceSerial() + " startVoiceTalkTask: " + mVoiceTalkMgr + " isVoiceTalking");
            sendMessage(mVoiceTalkMgr.getHandler(), 118, 400025, 0);
            return;
        }

        Runnable voiceTalkTask = new Runnable() {

            @Override
            public void run() {

                // Raises the running executor thread to urgent-audio priority for the talk start.
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                // Same guard as the play task: starting, talking or exiting talk managers are left
                // alone.
                if (mVoiceTalkMgr.getVoiceTalkStage() == PlayStage.PLAY_STAGE
                        || mVoiceTalkMgr.getVoiceTalkStage() ==
                        PlayStage.PLAYING_STAGE
                        || mVoiceTalkMgr.getVoiceTalkStage() == PlayStage.EXIT_STAGE) {
                    return;
                }

                // PLAY_STAGE marks the start in progress; stopVoiceTalkTask waits on this stage.
                mVoiceTalkMgr.setVoiceTalkStage(PlayStage.PLAY_STAGE);
                LogHelper.i(TAG, "startVoiceTalkTask: " + mVoiceTalkMgr + " Thread start!");
                if (mVoiceTalkMgr.getStopStatus()) {
                    mVoiceTalkMgr.setVoiceTalkStage(PlayStage.STOP_STAGE);
                    LogHelper.i(TAG, "startVoiceTalkTask: " + mVoiceTalkMgr + " Thread exist!");
                    return;
                }
                try {
                    // After a successful start, message 117 is sent and then each non-null player
                    // manager is switched to hard decoding; if startVoiceTalk throws, no player is
                    // switched.
                    mVoiceTalkMgr.startVoiceTalk();
                    mVoiceTalkMgr.setVoiceTalkStage(PlayStage.PLAYING_STAGE);
                    sendMessage(mVoiceTalkMgr.getHandler(), 117, 0);
                    // 使用硬编码
                    if (mRealPlayMgrs != null) {
                        for (RealPlayerManager manager : mRealPlayMgrs) {
                            if (manager != null) {
                                manager.switchToHard(true);
                            }
                        }
                    }
                } catch (PlayerException e) {
                    // A PlayerException sends message 118 with its error code; other exceptions
                    // send 118 with both args 0.
                    mVoiceTalkMgr.setVoiceTalkStage(PlayStage.STOP_STAGE);
                    sendMessage(mVoiceTalkMgr.getHandler(), 118, e
                            .getErrorCode());
                } catch (Exception e) {
                    mVoiceTalkMgr.setVoiceTalkStage(PlayStage.STOP_STAGE);
                    sendMessage(mVoiceTalkMgr.getHandler(), 118, 0, 0);
                }
                LogHelper.i(TAG, "startVoiceTalkTask: " + mVoiceTalkMgr + " Thread exist!");
            }
        };

        playExecutor.execute(voiceTalkTask);
        LogHelper.i(TAG, deviceInfo.getDeviceSerial() + " startVoiceTalkTask executorService.submit");
    }

    /**
     * 停止语音对讲
     *
     * @param mVoiceTalkMgr
     */
    public void stopVoiceTalkTask(final VoiceTalkManager mVoiceTalkMgr) {
        // Stops voice talk without switching any player's decoding back.
        stopVoiceTalkTask(mVoiceTalkMgr, null);
    }


    public void stopVoiceTalkTask(final VoiceTalkManager mVoiceTalkMgr, final RealPlayerManager[] mRealPlayMgrs) {

        // A null or already stopped manager is ignored, so repeated stops queue one task.
        if (mVoiceTalkMgr == null || mVoiceTalkMgr.getStopStatus()) {
            LogHelper.i(TAG, "stopVoiceTalkTask has been stoped: " + mVoiceTalkMgr);
            return;
        }

        // Abort and talk status are set on the caller thread before the task is queued.
        mVoiceTalkMgr.setAbort();
        mVoiceTalkMgr.setVoiceTalkStatus(false);
        Runnable stopVoiceTalkTaskDorun = new Runnable() {

            @Override
            public void run() {
                LogHelper.i(TAG, "stopVoiceTalkTask: " + mVoiceTalkMgr + " Thread start!");
                // 开始语音对讲说明正在输出音频流，必须等待语音对讲结束，否则会出错
                // 最多等待25s
                int waitNum = 0;
                // Same bounded wait as the play stop: at most 50 sleeps of 500 ms while the start
                // task is in PLAY_STAGE. No camera lock is used for voice talk.
                while (mVoiceTalkMgr.getVoiceTalkStage() == PlayStage.PLAY_STAGE) {
                    if (waitNum++ >= 50) break;
                    LogHelper.i(TAG, "stopVoiceTalkTask: " + mVoiceTalkMgr + " waiting");
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // A manager already exiting is not stopped again and gets no message 119.
                if (mVoiceTalkMgr.getVoiceTalkStage() == PlayStage.EXIT_STAGE) {
                    LogHelper.i(TAG, "stopVoiceTalkTask: alreadly stop" + mVoiceTalkMgr + " Thread exist!");
                    return;
                }
                mVoiceTalkMgr.setVoiceTalkStage(PlayStage.EXIT_STAGE);
                try {
                    // Errors from stopVoiceTalk are swallowed so the stage still reaches
                    // STOP_STAGE.
                    mVoiceTalkMgr.stopVoiceTalk();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mVoiceTalkMgr.setVoiceTalkStage(PlayStage.STOP_STAGE);
                // Message 119 is sent before the player managers are switched off hard decoding.
                sendMessage(mVoiceTalkMgr.getHandler(), 119, 0);
                if (mRealPlayMgrs != null) {
                    for (RealPlayerManager manager : mRealPlayMgrs) {
                        if (manager != null) {
                            manager.switchToHard(false);
                        }
                    }
                }
                LogHelper.i(TAG, "stopVoiceTalkTask: " + mVoiceTalkMgr + " Thread exist!");
            }
        };

        playExecutor.execute(stopVoiceTalkTaskDorun);
        LogHelper.i(TAG, "stopVoiceTalkTask executorService.submit");
    }

    /**
     * 防止设置多次设置图像需要排队做
     */
    private Object setDisplayRegionLock = new Object();

    public void setDisplayRegionTask(final RealPlayerManager
                                             mRealPlayMgr, final boolean enable, final RectF region, final RectF surface) {
        // A null manager returns with no task and no message.
        if (mRealPlayMgr == null) {
            return;
        }
        Runnable setDisplayRegionTaskDorun = new Runnable() {

            @Override
            public void run() {
                synchronized (setDisplayRegionLock) {
                    try {
                        // A true result sends message 124; false sends 125 with code 400002; a
                        // PlayerException sends 125 with its own error code.
                        boolean result = mRealPlayMgr.setDisplayRegion(enable, region, surface);
                        if (result) {
                            sendMessage(mRealPlayMgr.getHandler(), 124, 0
                            );
                        } else {
                            sendMessage(mRealPlayMgr.getHandler(), 125, 400002
                            );
                        }
                    } catch (PlayerException e) {
                        e.printStackTrace();
                        sendMessage(mRealPlayMgr.getHandler(), 125, e
                                .getErrorCode());
                    }
                }
            }
        };

        playExecutor.execute(setDisplayRegionTaskDorun);
        LogHelper.i(TAG, "setDisplayRegionTask: " + mRealPlayMgr + " executorService.submit");
    }

    //播放顺序类型
    public enum PlayStage {
        PLAY_STAGE, // 启动中
        PLAYING_STAGE, // 播放中
        STOP_STAGE, //  停止
        EXIT_STAGE // 退出中
    }

    /**
     * Three-int form: arg2 0 and no obj; used for error codes such as the play failure 105.
     */
    private void sendMessage(Handler mHandler, int what, int arg1) {
        sendMessage(mHandler, what, arg1, 0);
    }

    /**
     * The obj form sets arg2 to 0; calls passing a path, array or manager resolve here.
     */
    private void sendMessage(Handler mHandler, int what, int arg1, Object
            obj) {
        sendMessage(mHandler, what, arg1, 0, obj);
    }

    /**
     * Four-int form with no obj; calls like sendMessage(h, 101, 0, 0) resolve here as the exact
     * match.
     */
    private void sendMessage(Handler mHandler, int what, int arg1, int arg2) {
        sendMessage(mHandler, what, arg1, arg2, null);
    }

    /**
     * A null Handler drops the message after logging its what code; stopRealPlayTask relies on
     * this after clearing the Handler for callBackId 0.
     */
    private void sendMessage(Handler mHandler, int what, int arg1, int arg2, Object obj) {
        if (mHandler == null) {
            LogHelper.e(TAG, "sendMessage handler is null:" + what);
            return;
        }
        // Message.obtain reuses a message from the pool instead of allocating one.
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }
}
