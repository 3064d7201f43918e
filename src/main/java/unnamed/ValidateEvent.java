/*
 * Event for a validated terminal binding; subscribers to TerminalBindEvent receive it as well, and
 * type tells which bind case it was.
 */
package unnamed;

/**
 * Posted when a terminal (phone) binding was validated; carries the bind case (TerminalBindState.deviceCount).
 * It is a TerminalBindEvent (the binding changed), so the pages that follow bindings get it too.
 */
public class ValidateEvent extends TerminalBindEvent {
    public final int type;

    public ValidateEvent(int type) {
        this.type = type;
    }
}
