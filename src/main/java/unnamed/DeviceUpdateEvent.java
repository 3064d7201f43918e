/*
 * Pairs a device serial with an upgrade task state; both are final fields fixed by the
 * constructor, and either may be null as passed.
 */
package unnamed;

/**
 * EventBus event: the firmware upgrade of a device changed state (download progress, upgrade,
 * reboot, failure). updateState is a copy of the device's DeviceUpgradeTask at that moment.
 */
public class DeviceUpdateEvent {
    public final String deviceSerial;
    public final DeviceUpgradeTask updateState;

    public DeviceUpdateEvent(String deviceSerial, DeviceUpgradeTask updateState) {
        this.deviceSerial = deviceSerial;
        this.updateState = updateState;
    }
}
