package unnamed;

/**
 * EventBus event: the user switched the arming state of an alarm hub.
 */
public class ArmSwitchEvent {
}
