/*
 * Front for one voice talk session that keeps its own copies of the device, camera, handler, abort
 * flag and stage, and forwards each call to a MediaTalk it creates. setDeviceCamera converts
 * arbitrary objects through GlobalHolder before passing them on, so it must precede
 * startVoiceTalk. The stage is only stored here and is never changed by start or stop.
 */
package com.ys.ysplayer.voicetalk;

import android.content.Context;
import android.os.Handler;

import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.error.PlayerException;
import com.ys.ysplayer.param.CameraParam;
import com.ys.ysplayer.param.DeviceParam;
import com.ys.ysplayer.realplay.RealPlayerHelper;

/**
 * 对讲管理
 */
public class VoiceTalkManager {
    @SuppressWarnings("unused")
    private static final String TAG = "VoiceTalkManager";
    private DeviceParam deviceInfo;
    private CameraParam cameraInfo;
    /**
     * Starts at STOP_STAGE and changes only through setVoiceTalkStage. Callers must keep it in
     * step with start and stop.
     */
    private RealPlayerHelper.PlayStage mVoiceTalkStage = RealPlayerHelper.PlayStage.STOP_STAGE;

    private IVoiceTalk mVoiceTalk = null;
    private Handler mHandler = null;

    /**
     * Set by setAbort and never cleared, matching MediaTalk's permanent abort.
     */
    private boolean mStopStatus = false;

    public VoiceTalkManager(Context context) {

        mVoiceTalk = new MediaTalk(context);
    }

    /**
     * 设置设备信息
     *
     * @param deviceInfo
     * @param cameraInfo
     */
    public void setDeviceCamera(Object deviceInfo, Object cameraInfo) {
        // The converted objects are kept here and also forwarded, so the getters return the same
        // objects MediaTalk uses.
        this.deviceInfo = GlobalHolder.convertDevice(deviceInfo);
        this.cameraInfo = GlobalHolder.convertCamera(cameraInfo);
        mVoiceTalk.setDeviceCamera(this.deviceInfo, this.cameraInfo);
    }

    /**
     * 获取设备信息
     */
    public DeviceParam getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * 获取设备摄像头信息
     */
    public CameraParam getCameraInfo() {
        return cameraInfo;
    }

    /**
     * 设置handler
     *
     * @param handler
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
        // MediaTalk posts talk failures to this handler as message 118.
        mVoiceTalk.setHandler(handler);
    }

    /**
     * 获取handler
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 设置取消操作
     */
    public void setAbort() {
        mStopStatus = true;
        mVoiceTalk.setAbort();
    }

    public boolean getStopStatus() {
        return mStopStatus;
    }

    /**
     * 获取对讲阶段
     */
    public RealPlayerHelper.PlayStage getVoiceTalkStage() {
        return mVoiceTalkStage;
    }

    /**
     * 设置对讲阶段
     */
    public void setVoiceTalkStage(RealPlayerHelper.PlayStage voiceTalkStage) {
        this.mVoiceTalkStage = voiceTalkStage;
    }

    /**
     * 开始对讲
     */
    public void startVoiceTalk() throws PlayerException {
        // Propagates MediaTalk's PlayerException, for example 400025 when another talk already
        // holds this device serial.
        mVoiceTalk.startVoiceTalk();
    }

    /**
     * 停止对讲
     */
    public void stopVoiceTalk() {
        mVoiceTalk.stopVoiceTalk();
    }

    /**
     * 设置对讲按钮按下状态
     *
     * @param isPressed : 是否是按下状态
     */
    public void setVoiceTalkStatus(boolean isPressed) {
        mVoiceTalk.setVoiceTalkStatus(isPressed);
    }

    /**
     * 设置是否打开麦克风
     *
     * @param isopen : 是否打开麦克风
     */
    public void setVoiceTalkMicrophone(boolean isopen) {
        mVoiceTalk.setVoiceTalkMicrophone(isopen);
    }
}
