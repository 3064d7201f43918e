package unnamed;

/**
 * EventBus event: a Pyronix panel's arming state changed.
 */
public class PyroArmEvent {
}
