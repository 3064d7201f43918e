package unnamed;

/**
 * EventBus event: a Pyronix panel's inputs changed.
 */
public class PyroInputEvent {
}
