/*
 * Holds one remembered live-view channel as a plain record whose fields the constructor sets and
 * callers read directly. isLocalDevice tells the two key forms apart from b alone, so c is the key
 * to read when it returns true and f the key otherwise.
 */
package com.elvoro.iVMS.entity;

/**
 * A channel remembered for the live view (the cameras last shown): a local channel is kept by its
 * device's add time (c), channel type (d) and number (e); a cloud channel by serial (f) and number (e).
 */
public class MemoryChannel {
    /** video quality kind of the channel: 0 a local channel, otherwise a cloud channel */
    public int b;
    /** add time (db id) of the local device, -1 for a cloud channel */
    public long c;
    /** channel type (local) or channel status (cloud) */
    public int d;
    /** channel number */
    public int e;
    /** serial of the cloud device, "" for a local channel */
    public String f;

    /**
     * The argument order differs from the field order: the serial comes third and goes into f,
     * while channelType and channelNo fill d and e.
     */
    public MemoryChannel(int videoQuality, long deviceDbId, String deviceSerial, int channelType, int channelNo) {
        this.b = videoQuality;
        this.c = deviceDbId;
        this.f = deviceSerial;
        this.d = channelType;
        this.e = channelNo;
    }

    /** true for a channel of a device added by address */
    public boolean isLocalDevice() {
        return b == 0;
    }

    /** db id (add time) of the channel's local device */
    public long getDeviceId() {
        return c;
    }
}
