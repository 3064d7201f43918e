package unnamed;

/**
 * EventBus event: an alarm host's defence zones changed state.
 */
public class DefendStatusEvent {
}
