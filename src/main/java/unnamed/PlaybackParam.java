/*
 * Playback parameters holding a start and end time plus optional stream conversion settings.
 */
package unnamed;

import com.videogo.deviceability.ConvertStreamPara;

import java.util.Calendar;

public final class PlaybackParam extends PlayParamEx
{
    public final Calendar startTime;
    public final Calendar endTime;
    public boolean convertEnabled = false;
    public ConvertStreamPara convertPara = null;

    public PlaybackParam(final Object o, final PlaybackDevice playbackDevice, final StreamRange streamRange, final Calendar calendar, final Calendar calendar2) {
        super(o, playbackDevice, streamRange);
        // Only the instants are copied into new Calendar objects, so later changes to the caller's
        // calendars do not reach this object; null arguments throw.
        this.startTime = Calendar.getInstance();
        this.endTime = Calendar.getInstance();
        this.startTime.setTimeInMillis(calendar.getTimeInMillis());
        this.endTime.setTimeInMillis(calendar2.getTimeInMillis());
    }

    /**
     * The flag and its parameters are set together in one call.
     */
    public final void setConvertStream(final boolean b, final ConvertStreamPara convertPara) {
        this.convertPara = convertPara;
        this.convertEnabled = b;
    }
}
