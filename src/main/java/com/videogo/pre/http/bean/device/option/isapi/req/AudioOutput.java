/*
 * Write side of the speaker volume: the caller fills type and volume, and Simple XML writes them
 * under the element names the device returns.
 */
package com.videogo.pre.http.bean.device.option.isapi.req;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * ISAPI AudioOut channel body (XML) that sets the speaker volume
 * (AudioOut/AudioOutVolumelist/AudioOutVlome).
 */
@Root(name = "AudioOut", strict = false)
public class AudioOutput {
    /**
     * Path creates the wrapping list element from this one field, where SpeakerVolumeGetRes reads
     * the same element through a separate list class.
     */
    @Path("AudioOutVolumelist")
    @Element(name = "AudioOutVlome", required = false)
    public AudioOutVolume audioOutVolume;

    @Root(name = "AudioOutVlome", strict = false)
    public static class AudioOutVolume {
        @Element(name = "type", required = false)
        public String type;
        @Element(name = "volume", required = false)
        public int volume;
    }
}
