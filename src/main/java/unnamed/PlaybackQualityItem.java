/*
 * A value object for one row of the playback quality list.
 */
package unnamed;

import com.elvoro.iVMS.ui.control.playback.quality.PlaybackQualityGroupInfo;

/**
 * One choice in the playback quality list: its group (resolution, frame rate, bit rate), the value
 * sent to the device, the text shown, and whether it is the current choice.
 */
public final class PlaybackQualityItem {
    public final PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum type;
    public final int value;
    public final String valueName;
    /**
     * Not final, so the current choice can move between items; the other fields are fixed at
     * construction.
     */
    public boolean selected;

    public PlaybackQualityItem(PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum type, int value,
                               String valueName) {
        this.type = type;
        this.value = value;
        this.valueName = valueName;
    }
}
