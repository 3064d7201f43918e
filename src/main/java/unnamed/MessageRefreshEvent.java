package unnamed;

/**
 * EventBus event: the message list must be reloaded.
 */
public class MessageRefreshEvent {
}
