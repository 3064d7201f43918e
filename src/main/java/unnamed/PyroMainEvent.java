package unnamed;

/**
 * EventBus event: a Pyronix panel's main screen must be reloaded.
 */
public class PyroMainEvent {
}
