package unnamed;

/**
 * EventBus event: an alarm host's alarm state changed.
 */
public class AlarmStateEvent {
}
