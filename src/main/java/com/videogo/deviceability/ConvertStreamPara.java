/*
 * Holds three indexes, not raw values: each points into the device's list of resolutions, frame
 * rates or bit rates. The no-argument constructor leaves all three at 0, the first entry of each
 * list.
 */
package com.videogo.deviceability;

/**
 * Stream conversion (transcoding) parameters chosen for a channel's playback: the indexes of the
 * resolution, frame rate and bit rate the device is asked to convert the recording to.
 * The player hands them on as PlayConvertStreamParam(resolution, frameRate, bitrate).
 */
public class ConvertStreamPara {
    /** Resolution index. */
    public int resolution;
    /** Frame rate index. */
    public int frameRate;
    /** Bit rate index. */
    public int bitrate;

    public ConvertStreamPara() {
    }

    public ConvertStreamPara(int resolution, int frameRate, int bitrate) {
        this.resolution = resolution;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }
}
