package unnamed;

/**
 * EventBus event: the binding of this phone as a terminal of the account changed.
 */
public class TerminalBindEvent {
}
