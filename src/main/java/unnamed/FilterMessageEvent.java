/*
 * An immutable event for the alarm-list filter. The day and the device serial are set once, and
 * toString quotes both for logs.
 */
package unnamed;

/**
 * Posted when the alarm list filter changes: the day and the device to show alarms of; a value
 * equal to the list's "no value" mark means no filter on it.
 */
public class FilterMessageEvent {
    /**
     * Compared against the list's "no value" mark, so that exact string must be sent to clear it.
     */
    public final String alarmDay;
    public final String deviceSerial;

    public FilterMessageEvent(String alarmDay, String deviceSerial) {
        this.alarmDay = alarmDay;
        this.deviceSerial = deviceSerial;
    }

    @Override
    public String toString() {
        return "FilterMessageEvent{alarmDay='" + alarmDay + "', deviceSerial='" + deviceSerial + "'}";
    }
}
