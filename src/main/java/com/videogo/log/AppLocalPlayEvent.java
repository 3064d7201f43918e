/*
 * Statistics event "app_local_play" that records one local playback: camera number, start, display
 * and stop times, resolution, return and error codes, serial and screen. This class sets only the
 * start time, so the display and stop times stay null unless something else assigns them.
 */
package com.videogo.log;

import com.google.gson.annotations.SerializedName;
import com.videogo.util.EZDateFormat;

import unnamed.StatEvent;

public class AppLocalPlayEvent extends StatEvent {

    @SerializedName("cn")
    public int cameraNumber;

    @SerializedName("start_t")
    public String startTime;

    @SerializedName("display_t")
    public String displayTime;

    @SerializedName("stop_t")
    public String stopTime;

    @SerializedName("resolution")
    public String resolution;

    @SerializedName("rc")
    public int returnCode;

    @SerializedName("err")
    public int errorCode;

    /**
     * 本地播放启动标识，固定值：2
     */
    @SerializedName("via")
    public int via;

    @SerializedName("serial")
    public String serial;

    @SerializedName("screen")
    public int screen;

    public AppLocalPlayEvent() {
        super("app_local_play");
        // Resolution starts as "0*0" until a real value is assigned.
        this.resolution = "0*0";
        // The start time is the moment of construction, formatted as
        // hours:minutes:seconds:milliseconds, for example 14:05:09:123.
        this.startTime = EZDateFormat.format("HH:mm:ss:SSS", System.currentTimeMillis());
    }

    public AppLocalPlayEvent(String serial, int cameraNumber, int screen) {
        // Chains to the no-arg constructor so the name, default resolution and start time are set
        // first, then fixes via at 2.
        this();
        this.via = 2;
        this.serial = serial;
        this.cameraNumber = cameraNumber;
        this.screen = screen;
    }
}
