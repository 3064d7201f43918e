/*
 * Holds one playback compression option made of a resolution, frame rate and bitrate, plus a
 * selected flag; every field starts null or false.
 */
package com.elvoro.iVMS.ui.control.playback.quality;

import com.videogo.deviceability.ConvertBitrate;
import com.videogo.deviceability.ConvertResolution;

import unnamed.FrameRateOption;

public class PlaybackConvertDeviceCompress {
    public ConvertResolution resolution = null;
    public FrameRateOption framerate = null;
    public ConvertBitrate bitrate = null;
    public boolean selected = false;

    public PlaybackConvertDeviceCompress() {
    }
}
