/*
 * Read side of the microphone volume: Simple XML walks from AudioIn through the list class into
 * the volume class, so the value sits at audioInVolumelist.audioInVolume.volume.
 */
package com.videogo.pre.http.bean.device.option.isapi.res;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ISAPI AudioIn channel (XML): the microphone volume (AudioInVolumelist/AudioInVolume/volume).
 */
@Root(name = "AudioIn", strict = false)
public class MicroVolumeGetRes {
    /**
     * The audio input channel id as the device echoes it; it reads as 0 if the element is missing.
     */
    @Element(name = "id", required = false)
    public int id;
    /**
     * Null when the device omits the list, so check each level before reading the volume.
     */
    @Element(name = "AudioInVolumelist", required = false)
    public AudioInVolumelist audioInVolumelist;

    @Root(name = "AudioInVolumelist", strict = false)
    public static class AudioInVolumelist {
        @Element(name = "AudioInVlome", required = false)
        public AudioInVolume audioInVolume;
    }

    @Root(name = "AudioInVlome", strict = false)
    public static class AudioInVolume {
        @Element(name = "type", required = false)
        public String type;
        /**
         * Reads as 0 when the element is absent, which looks the same as a real volume of 0.
         */
        @Element(name = "volume", required = false)
        public int volume;
    }
}
