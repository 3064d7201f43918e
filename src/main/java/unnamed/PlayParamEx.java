/*
 * Typed view of PlayParam for playback; the getters cast the stored device and range and throw
 * ClassCastException if other subtypes were supplied.
 */
package unnamed;

import com.elvoro.iVMS.business.component.play.param.p.BasePCDevice;

public class PlayParamEx extends PlayParam
{
    public PlayParamEx(final Object o, final BasePCDevice basePCDevice, final TimeRange timeRange) {
        super(o, basePCDevice, timeRange);
    }

    public final PlaybackDevice getPlayDevice() {
        return (PlaybackDevice)super.getDevice();
    }

    public final StreamRange getStreamRange() {
        return (StreamRange)super.getTimeRange();
    }
}
