/*
 * Keeps a user's pick on the custom quality page as private fields with plain getters and setters
 * that store values unchanged. The three indexes point into the channel's ability lists.
 * bitrateName is stored beside bitrateIndex but this class does not keep them in step, so a caller
 * changing the index must set the name too.
 */
package com.videogo.deviceability;

/**
 * The stream settings a user picks for a channel in the custom quality page: the stream
 * (0 main, 1 sub) and the indexes of its resolution, frame rate and bit rate in the channel's
 * ability lists, with the bit rate's name as shown.
 */
public class ShowChannelCompress {
    /**
     * Defaults to 0, the main stream, until setStreamType is called.
     */
    private int streamType;
    private int resolutionIndex;
    private int frameRateIndex;
    private int bitrateIndex;
    private String bitrateName;

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getResolutionIndex() {
        return resolutionIndex;
    }

    public void setResolutionIndex(int resolutionIndex) {
        this.resolutionIndex = resolutionIndex;
    }

    public int getFrameRateIndex() {
        return frameRateIndex;
    }

    public void setFrameRateIndex(int frameRateIndex) {
        this.frameRateIndex = frameRateIndex;
    }

    public int getBitrateIndex() {
        return bitrateIndex;
    }

    public void setBitrateIndex(int bitrateIndex) {
        this.bitrateIndex = bitrateIndex;
    }

    public String getBitrateName() {
        return bitrateName;
    }

    public void setBitrateName(String bitrateName) {
        this.bitrateName = bitrateName;
    }
}
