/*
 * Holds the fields shared by channels of address-added devices, which subclasses such as
 * LocalChannel fill in. Each instance starts on the sub stream with its own empty ChannelCompress.
 */
package com.elvoro.iVMS.entity.channel;

/**
 * A channel of a device added by address: its number, type, name, the stream it plays (streamType: 0 main,
 * 1 sub) and the stream parameters of both streams.
 */
public abstract class BaseChannel {
    /** channel number on the device */
    public int channelNo;
    /** channel type (analog, IP, zero channel ...) */
    public int type;
    public String name;
    /** stream index the channel plays: 0 main stream, 1 sub stream */
    public int streamType = 1;
    /**
     * Every channel gets its own compress object, so changing one channel's indices never touches
     * another channel's.
     */
    public ChannelCompress channelCompress = new ChannelCompress();

    public int getChannelNo() {
        return channelNo;
    }

    public int getChannelType() {
        return type;
    }
}
