/*
 * Immutable event holding one id. getCallingid returns it, and toString wraps it, so an id 42
 * prints as CallingIdEvent{callingId='42'}.
 */
package unnamed;

/**
 * Posted when a door station call was seen (answered or opened from its notification): its id,
 * for the call log to mark it read.
 */
public class CallingIdEvent {
    public final String callingId;

    public CallingIdEvent(String callingId) {
        this.callingId = callingId;
    }

    public String getCallingid() {
        return callingId;
    }

    @Override
    public String toString() {
        return "CallingIdEvent{callingId='" + callingId + "'}";
    }
}
