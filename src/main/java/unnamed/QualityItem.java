/*
 * After construction only selected can change; it starts false, so a new item is never the current
 * choice until something sets it.
 */
package unnamed;

import com.elvoro.iVMS.ui.control.liveview.quality.QualityGroupInfo;

/**
 * One choice in the live view quality list: its group (stream, resolution, frame rate, bit rate),
 * the value sent to the device, the text shown, and whether it is the current choice.
 */
public final class QualityItem {
    public final QualityGroupInfo.QualityGroupTypeEnum type;
    public final int value;
    public final String valueName;
    public boolean selected;

    public QualityItem(QualityGroupInfo.QualityGroupTypeEnum type, int value, String valueName) {
        this.type = type;
        this.value = value;
        this.valueName = valueName;
    }
}
