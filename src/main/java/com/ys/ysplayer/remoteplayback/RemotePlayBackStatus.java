/*
 * Holds shared integer constants for remote playback: playback states, playback source kinds and
 * four time offsets. The offsets are written as seconds times 1000, so START_TIME_OFFSET is 12000
 * and STOP_TIME_OFFSET is 10000. Nothing here applies them.
 */
package com.ys.ysplayer.remoteplayback;

public class RemotePlayBackStatus {
    public static final int STATUS_INIT = 0;
    public static final int STATUS_PLAY = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_STOP = 0;

    public static final int TIME_PLAY_BACK = 0;       //定时录像
    public static final int FILE_PLAY_BACK = 1;       //文件回放
    public static final int MESSAGE_PLAY_BACK = 2;    //消息回放
    public static final int LAN_FILE_PLAY_BACK = 3;   //局域网回放
    public static final int HC_PLAY_BACK = 4;
    public static final int CLOUD_PLAY_BACK = 5;      //云视频回放



    public static final int START_TIME_OFFSET = 12*1000;
    public static final int STOP_TIME_OFFSET = 10*1000;
    public static final int FILE_STOP_TIME_OFFSET = 500;
    public static final int MESSAGE_STOP_TIME_OFFSET = 2000;
}
