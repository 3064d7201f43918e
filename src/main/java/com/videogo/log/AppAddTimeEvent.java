/*
 * Statistics event named "app_add_device_time" that carries a time value and a result, which Gson
 * writes under the keys "time" and "r".
 */
package com.videogo.log;

import com.google.gson.annotations.SerializedName;

import unnamed.StatEvent;

public class AppAddTimeEvent extends StatEvent {
    @SerializedName("time")
    public int time;

    @SerializedName("r")
    public int result;

    public AppAddTimeEvent() {
        super("app_add_device_time");
    }

    public AppAddTimeEvent(int time, int result) {
        this();
        this.time = time;
        this.result = result;
    }
}
