/*
 * Carries one device serial in a final field and no camera data, so each receiver matches its own
 * cameras against that serial.
 */
package unnamed;

/**
 * Posted on the EventBus when a device's cameras leave the account's lists (the device was deleted,
 * its share was quit or it was transferred), so screens showing them drop them.
 */
public class CameraStatusEvent {

    /** Serial of the device whose cameras are gone. */
    public final String deviceId;

    public CameraStatusEvent(String deviceId) {
        this.deviceId = deviceId;
    }
}
