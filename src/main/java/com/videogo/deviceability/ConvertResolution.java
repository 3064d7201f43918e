/*
 * Value pair like ConvertBitrate; without arguments, value stays 0 and name null until set.
 */
package com.videogo.deviceability;

/**
 * A resolution that a device can convert a recording to for playback: the value sent to the device and
 * its name as shown.
 */
public class ConvertResolution {
    public int value;
    public String name;

    public ConvertResolution() {
    }

    public ConvertResolution(int value, String name) {
        this.value = value;
        this.name = name;
    }
}
