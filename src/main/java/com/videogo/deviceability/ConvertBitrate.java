/*
 * Simple value pair; the no-argument constructor leaves value at 0 and name null until the fields
 * are set.
 */
package com.videogo.deviceability;

/**
 * A bit rate that a device can convert a recording to for playback: the value sent to the device and
 * its name as shown.
 */
public class ConvertBitrate {
    public int value;
    public String name;

    public ConvertBitrate() {
    }

    public ConvertBitrate(int value, String name) {
        this.value = value;
        this.name = name;
    }
}
