/*
 * Starts with supported false and empty option objects in place of nulls, so callers can read or
 * fill the nested fields without null checks.
 */
package com.videogo.deviceability;

import unnamed.FrameRateOption;

/**
 * The stream a device converts recordings to for playback when asked (custom playback quality):
 * whether it can, and the resolution, frame rate and bit rate it uses.
 */
public class ConvertDeviceCompress {
    public boolean supported;
    public ConvertResolution resolution = new ConvertResolution();
    public FrameRateOption frameRate = new FrameRateOption();
    public ConvertBitrate bitRate = new ConvertBitrate();
}
