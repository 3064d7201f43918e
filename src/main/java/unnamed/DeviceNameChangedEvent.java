/*
 * Carries only the new name, not which device was renamed.
 */
package unnamed;

/** Posted when a device was renamed. */
public class DeviceNameChangedEvent {
    public final String name;

    public DeviceNameChangedEvent(String name) {
        this.name = name;
    }
}
