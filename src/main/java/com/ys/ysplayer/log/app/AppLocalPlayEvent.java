/*
 * Log event for one play session under code app_local_play, recording device, channel, screen,
 * result codes and time-of-day stamps for start, first display and stop.
 */
package com.ys.ysplayer.log.app;

import com.google.gson.annotations.SerializedName;
import com.ys.ysplayer.log.PlayerEvent;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppLocalPlayEvent extends PlayerEvent {

    /** 局域网实况 */
    public static final int LOCAL_LIVEVIEW = 1;
    /** 局域网回放 */
    public static final int LOCAL_PLAYBACK = 2;
    /** 公网实况 */
    public static final int HC_LIVEVIEW = 3;
    /** 公网回放 */
    public static final int HC_PLAYBACK = 4;

    /**
     * Shared by all instances; the pattern gives hour, minute, second and milliseconds, e.g.
     * 14:05:09:037, with no date.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault());

    /** 播放类型 */
    @SerializedName("via")
    public int via;
    /** 通道 */
    @SerializedName("cn")
    public int channelNo;
    /** 设备序列号 */
    @SerializedName("serial")
    public String deviceSerial;
    /** 屏幕id */
    @SerializedName("screen")
    public int screen;
    /** 返回码 */
    @SerializedName("rc")
    public int resultCode;
    /** 错误码 */
    @SerializedName("err")
    public int error;
    /** 分辨率 */
    @SerializedName("resolution")
    public String resolution = "0*0";
    /** 开始时间 */
    @SerializedName("start_t")
    public String startTime = dateFormat.format(System.currentTimeMillis());
    /** 画面显示时间 */
    @SerializedName("display_t")
    public String displayTime;
    /** 停止时间 */
    @SerializedName("stop_t")
    public String stopTime;


    public AppLocalPlayEvent() {
        super("app_local_play");
    }

    /**
     * Calls this() first so the event code and start time are set before the identifying fields;
     * result and error stay 0 and resolution stays "0*0" until assigned.
     */
    public AppLocalPlayEvent(int via, String deviceSerial, int channelNo, int screen) {
        this();
        this.via = via;
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
        this.screen = screen;
    }

    /**
     * stopTime and displayTime stay null until these setters run; the argument is epoch
     * milliseconds, formatted with the shared pattern.
     */
    public void setStopTime(long time) {
        this.stopTime = dateFormat.format(time);
    }

    public void setDisplayTime(long time) {
        this.displayTime = dateFormat.format(time);
    }
}
