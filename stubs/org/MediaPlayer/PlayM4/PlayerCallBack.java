// Stand-in for the Hikvision PlayM4 play library callbacks (org.MediaPlayer.PlayM4; native library not
// available here).
package org.MediaPlayer.PlayM4;

public class PlayerCallBack {
    public interface PlayerDisplayCB {
        void onDisplay(int nPort, byte[] data, int nDataLen, int nWidth, int nHeight, int nFrameTime, int nDataType, int reserved);
    }

    public interface PlayerEncryptTypeCB {
        /** type 0: the stream is encrypted and no (right) key was given. */
        void onEncrypt(int nPort, int nPayload, int nVideoFrameType, int type);
    }

    public interface PlayerPlayEndCB {
        void onPlayEnd(int nPort);
    }

    public interface PlayerFileRefCB {
        void onFileRefDone(int nPort);
    }

    /** Receives the stream data of a port while its pre-record flag is on (for recording). */
    public interface PlayerPreRecordCB {
        void onPreRecord(int nPort, byte[] data, int nDataLen);
    }
}
