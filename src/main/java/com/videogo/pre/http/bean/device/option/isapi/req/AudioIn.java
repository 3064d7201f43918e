/*
 * Write side of the microphone volume: the caller fills type and volume, and Simple XML writes
 * them under the element names the device returns.
 */
package com.videogo.pre.http.bean.device.option.isapi.req;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * ISAPI AudioIn channel body (XML) that sets the microphone volume
 * (AudioIn/AudioInVolumelist/AudioInVlome).
 */
@Root(name = "AudioIn", strict = false)
public class AudioIn {
    /**
     * Path creates the wrapping list element from this one field, where MicroVolumeGetRes reads
     * the same element through a separate list class.
     */
    @Path("AudioInVolumelist")
    @Element(name = "AudioInVlome", required = false)
    public AudioInVolume audioInVolume;

    @Root(name = "AudioInVlome", strict = false)
    public static class AudioInVolume {
        @Element(name = "type", required = false)
        public String type;
        @Element(name = "volume", required = false)
        public int volume;
    }
}
