package unnamed;

/**
 * EventBus event: an alarm host's subsystems changed.
 */
public class SubSystemEvent {
}
