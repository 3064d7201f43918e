package unnamed;

/**
 * EventBus event: a new alarm message of an alarm host arrived.
 */
public class AlarmMessageEvent {
}
