/*
 * Control surface for one voice talk session: supplying the device, the result handler, abort,
 * start and stop, and audio switches. In MediaTalk, setDeviceCamera must come before
 * startVoiceTalk. Setters only act while a session exists and no abort has been made.
 */
package com.ys.ysplayer.voicetalk;

import android.os.Handler;

import com.ys.ysplayer.error.PlayerException;
import com.ys.ysplayer.param.CameraParam;
import com.ys.ysplayer.param.DeviceParam;

/**
 * 语音对讲相关接口
 */
public interface IVoiceTalk {

    void setDeviceCamera(DeviceParam deviceInfo, CameraParam cameraInfo);

    void setHandler(Handler handler);

    /**
     * In MediaTalk this is permanent for the instance: later starts return silently and the
     * setters do nothing.
     */
    void setAbort();

    void startVoiceTalk() throws PlayerException;

    void stopVoiceTalk();

    void setVoiceVolume(int nVolume);

    void setVoiceTalkMicrophone(boolean isopen);

    void setVoiceTalkStatus(boolean isPressed);

    /**
     * 用于控制是否将主叫方声音从扬声器播放。
     *
     * @param isOn true:外响. false:非外响
     */
    void setSpeakerPhoneOn(boolean isOn);
}
