package unnamed;

/**
 * EventBus event: an alarm host's arming state changed.
 */
public class ArmStateEvent {
}
