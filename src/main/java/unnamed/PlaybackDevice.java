/*
 * Playback device identified by a channel number, which the constructor always sets from its
 * argument.
 */
package unnamed;

import com.elvoro.iVMS.business.component.play.param.p.BasePCDevice;

public final class PlaybackDevice extends BasePCDevice
{
    public int channelNo;

    public PlaybackDevice(final int channelNo) {
        this.channelNo = -1;
        this.channelNo = channelNo;
    }
}
