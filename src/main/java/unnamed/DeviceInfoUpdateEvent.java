/*
 * A plain holder posted as an event. The outer object only wraps one UpdateInfo, whose serial and
 * type fields are public and can be changed after posting.
 */
package unnamed;

/**
 * Posted when some information of a device changed; infoType says which (the channel list redraws
 * for some types).
 */
public class DeviceInfoUpdateEvent {

    /** What changed on which device. */
    public static class UpdateInfo {
        public String deviceSerial;
        public int infoType;

        public UpdateInfo(String deviceSerial, int infoType) {
            this.deviceSerial = deviceSerial;
            this.infoType = infoType;
        }
    }

    public UpdateInfo updateInfo;

    public DeviceInfoUpdateEvent(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
}
