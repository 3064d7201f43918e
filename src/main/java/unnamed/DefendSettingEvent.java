package unnamed;

/**
 * EventBus event: an alarm host's defence settings changed.
 */
public class DefendSettingEvent {
}
