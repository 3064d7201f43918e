/*
 * Immutable event that carries only the call's id, set once in the constructor.
 */
package unnamed;

/** Posted when the caller information of a door call could not be fetched. */
public class CallerInfoErrorEvent {
    public final String callId;

    public CallerInfoErrorEvent(String callId) {
        this.callId = callId;
    }
}
