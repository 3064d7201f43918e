package unnamed;

/**
 * EventBus event: the user switched the arming state of an alarm hub.
 */
public class ArmSwitchEvent {

    /** True when the arming controls are shown (bottom panel closed). */
    public boolean enabled;
}
