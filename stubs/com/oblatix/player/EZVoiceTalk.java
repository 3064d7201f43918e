// Stand-in for the EZ voice talk SDK (com.oblatix.player; native library not available here).
// No audio goes anywhere: a talk starts for a device that standin.DeviceRegistry knows and that has
// an audio channel, and the talk keeps the state the code sets (microphone, button, volume, speaker).
package com.oblatix.player;

import android.media.AudioManager;

import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;

import java.util.ArrayList;

import standin.DeviceRegistry;
import standin.StandInDevice;

public class EZVoiceTalk {
    // detail error codes of the stand-in (callers convert 1..9999 into 26xxxx)
    static final int ERR_DEVICE_NOT_FOUND = 2;
    static final int ERR_NO_AUDIO = 3;

    public interface OnVoiceTalkListener {
        boolean onError(EZVoiceTalk talk, int errorCode);

        void onNeedToken(EZVoiceTalk talk);
    }

    public static class VoiceTalkStatistics {
        private final String rootStaticJson;
        private final ArrayList<String> subStatisticJsons = new ArrayList<>();

        VoiceTalkStatistics(String rootStaticJson) {
            this.rootStaticJson = rootStaticJson;
        }

        public String getRootStaticJson() {
            return rootStaticJson;
        }

        public ArrayList<String> getAllSubStatisticeJson() {
            return subStatisticJsons;
        }
    }

    private final EZStreamClientManager manager;
    private final InitParam initParam;
    private OnVoiceTalkListener listener;
    private AudioManager audioManager;
    private boolean talking;
    private boolean fullDuplex;
    private boolean microphoneOpen;
    private boolean buttonPressed;
    private boolean speakerOn;
    private boolean writeFile;
    private int volume;
    private VoiceTalkStatistics statistics;

    public EZVoiceTalk(EZStreamClientManager manager, InitParam initParam) {
        this.manager = manager;
        this.initParam = initParam;
    }

    public synchronized void setOnVoiceTalkListener(OnVoiceTalkListener listener) {
        this.listener = listener;
    }

    /** Starts the talk; 0, or an error code for an unknown device or one without audio. */
    public synchronized int startVoiceTalk(AudioManager audioManager, boolean fullDuplex, String reserved) {
        StandInDevice device = initParam == null ? null : DeviceRegistry.bySerial(initParam.szDevSerial);
        if (device == null) {
            return ERR_DEVICE_NOT_FOUND;
        }
        if (device.audioChannels < 1) {
            return ERR_NO_AUDIO;
        }
        this.audioManager = audioManager;
        this.fullDuplex = fullDuplex;
        talking = true;
        microphoneOpen = fullDuplex;
        statistics = new VoiceTalkStatistics("{\"devSerial\":\"" + device.serial + "\",\"fullDuplex\":" + fullDuplex + "}");
        return 0;
    }

    public synchronized void stopVoiceTalk() {
        talking = false;
        microphoneOpen = false;
    }

    public synchronized void release() {
        stopVoiceTalk();
        listener = null;
    }

    public synchronized VoiceTalkStatistics getStatistics() {
        return statistics;
    }

    public synchronized void setVoiceVolume(int volume) {
        this.volume = volume;
    }

    public synchronized void openVoiceTalkMicrophone() {
        microphoneOpen = talking;
    }

    public synchronized void closeVoiceTalkMicrophone() {
        microphoneOpen = false;
    }

    public synchronized void setSpeakerphoneOn(boolean on) {
        speakerOn = on;
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    /** Half-duplex talk: the device hears the phone while the button is pressed. */
    public synchronized void updateVoiceTalkButtonPressStatus(boolean pressed) {
        buttonPressed = pressed;
        if (talking && !fullDuplex) {
            microphoneOpen = pressed;
        }
    }

    public synchronized void setVoiceTallkWriteFile(boolean save) {
        writeFile = save;
    }
}
