package unnamed;

/**
 * EventBus event: the user's device list changed (added, removed or renamed).
 */
public class DeviceChangedEvent {
}
