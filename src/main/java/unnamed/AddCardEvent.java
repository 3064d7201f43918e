/*
 * An immutable event that carries only the change type.
 */
package unnamed;

/** Posted when an alarm hub changed: type 1 arming state, 3 a card or keyfob was added. */
public class AddCardEvent {
    public final int type;

    public AddCardEvent(int type) {
        this.type = type;
    }
}
