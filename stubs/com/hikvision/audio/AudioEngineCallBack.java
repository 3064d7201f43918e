// Stand-in for the Hikvision audio engine callbacks (com.hikvision.audio; native library not available here).
package com.hikvision.audio;

public class AudioEngineCallBack {
    public interface RecordDataCallBack {
        void onAudioRecordDataCallBack(byte[] data, int length);
    }
}
