// Stand-in for the Hikvision audio engine (com.hikvision.audio; native library not available here).
// No audio is captured, coded or played: the engine keeps its mode, open state and record callback.
package com.hikvision.audio;

public class AudioEngine {
    // return codes
    static final int AUDIOENGINE_OK = 0;
    static final int AUDIOENGINE_ORDER_ERROR = 0x80000002;

    private final int mode;
    private boolean open;
    private AudioEngineCallBack.RecordDataCallBack recordCallBack;
    private int callbackType;

    public AudioEngine(int mode) {
        this.mode = mode;
    }

    public synchronized int open() {
        if (open) {
            return AUDIOENGINE_ORDER_ERROR;
        }
        open = true;
        return AUDIOENGINE_OK;
    }

    public synchronized int close() {
        if (!open) {
            return AUDIOENGINE_ORDER_ERROR;
        }
        open = false;
        recordCallBack = null;
        return AUDIOENGINE_OK;
    }

    public synchronized int setAudioCallBack(AudioEngineCallBack.RecordDataCallBack callBack, int type) {
        if (!open) {
            return AUDIOENGINE_ORDER_ERROR;
        }
        recordCallBack = callBack;
        callbackType = type;
        return AUDIOENGINE_OK;
    }
}
