package unnamed;

/**
 * EventBus event: the main tab's badges need refreshing.
 */
public class MainTabEvent {
}
