package unnamed;

/**
 * EventBus event: the alarm host's entry/exit delay changed.
 */
public class AlarmHostDelayEvent {
}
