package unnamed;

/**
 * EventBus event: a Pyronix panel's connection state changed.
 */
public class PyroStateEvent {
}
