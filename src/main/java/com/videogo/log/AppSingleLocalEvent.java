/*
 * Statistics event "app_single_local_device" that describes one local device by key, serial, name,
 * IP address and channel count.
 */
package com.videogo.log;

import com.google.gson.annotations.SerializedName;

import unnamed.StatEvent;

public class AppSingleLocalEvent extends StatEvent {

    @SerializedName("key")
    public String key;

    @SerializedName("serial")
    public String serial;

    @SerializedName("name")
    public String name;

    @SerializedName("IP")
    public String ip;

    /**
     * 设备含有通道
     */
    @SerializedName("channels")
    public int channelCount;

    public AppSingleLocalEvent() {
        super("app_single_local_device");
    }

    /**
     * The parameter order is key, ip, serial, name, channels. This differs from the field order,
     * so callers must pass the ip before the serial.
     */
    public AppSingleLocalEvent(String key, String ip, String serial, String name, int channelCount) {
        this();
        this.key = key;
        this.ip = ip;
        this.serial = serial;
        this.name = name;
        this.channelCount = channelCount;
    }
}
