/*
 * Carries one int to the event's subscribers; it is set at construction but stays public and
 * mutable.
 */
package unnamed;

/**
 * EventBus event: a device's door/lock state changed (the value of its extended status).
 */
public class DeviceStatusEvent {

    public int status;

    public DeviceStatusEvent(int status) {
        this.status = status;
    }
}
