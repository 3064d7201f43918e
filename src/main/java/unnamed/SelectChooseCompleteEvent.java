/*
 * Immutable payload: both strings are fixed in the constructor and stay null if the sender passes
 * null.
 */
package unnamed;

/**
 * EventBus event (sticky): a React choose page finished; the chosen time and the serial of the
 * device it was for.
 */
public class SelectChooseCompleteEvent {

    public final String selectTime;
    public final String serial;

    public SelectChooseCompleteEvent(String selectTime, String serial) {
        this.selectTime = selectTime;
        this.serial = serial;
    }
}
