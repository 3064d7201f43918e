package unnamed;

/**
 * Posted when the main screen takes over; pages of a flow started before it close themselves.
 */
public class MainEvent {
}
