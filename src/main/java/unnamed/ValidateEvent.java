package unnamed;

/**
 * Posted when a terminal (phone) binding was validated; carries the bind case (TerminalBindState.deviceCount).
 */
public class ValidateEvent {
    public final int type;

    public ValidateEvent(int type) {
        this.type = type;
    }
}
