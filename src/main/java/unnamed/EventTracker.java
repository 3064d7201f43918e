/*
 * Passes the event number unchanged to ActionTracker.track, with no state or checks of its own.
 */
package unnamed;

/** Records a user event of the add-device screens by its number for usage statistics (see ActionTracker). */
public final class EventTracker {
    private EventTracker() {
    }

    public static void track(int eventId) {
        ActionTracker.track(eventId);
    }
}
