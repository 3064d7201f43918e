/*
 * Read side of the speaker volume: Simple XML walks from AudioOut through the list class into the
 * volume class, so the value sits at audioOutVolumelist.audioOutVolume.volume.
 */
package com.videogo.pre.http.bean.device.option.isapi.res;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ISAPI AudioOut channel (XML): the speaker volume (AudioOutVolumelist/AudioOutVlome/volume).
 */
@Root(name = "AudioOut", strict = false)
public class SpeakerVolumeGetRes {
    /**
     * The audio output channel id as the device echoes it; it reads as 0 if the element is
     * missing.
     */
    @Element(name = "id", required = false)
    public int id;
    /**
     * Null when the device omits the list, so check each level before reading the volume.
     */
    @Element(name = "AudioOutVolumelist", required = false)
    public AudioOutVolumelist audioOutVolumelist;

    @Root(name = "AudioOutVolumelist", strict = false)
    public static class AudioOutVolumelist {
        @Element(name = "AudioOutVlome", required = false)
        public AudioOutVolume audioOutVolume;
    }

    @Root(name = "AudioOutVlome", strict = false)
    public static class AudioOutVolume {
        @Element(name = "type", required = false)
        public String type;
        /**
         * Reads as 0 when the element is absent, which looks the same as a real volume of 0.
         */
        @Element(name = "volume", required = false)
        public int volume;
    }
}
