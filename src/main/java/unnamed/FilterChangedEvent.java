/*
 * An immutable event for the call-log filter. Both values are fixed at construction, and toString
 * renders them for logging.
 */
package unnamed;

/**
 * Posted when the call log filter changes: the day and the device to show calls of; a value
 * equal to the list's default mark means no filter on it.
 */
public class FilterChangedEvent {
    /**
     * Compared by subscribers against the list's default mark, so that mark must be sent unchanged
     * to clear the filter.
     */
    public final String filterDate;
    public final String filterDeviceSerial;

    public FilterChangedEvent(String filterDate, String filterDeviceSerial) {
        this.filterDate = filterDate;
        this.filterDeviceSerial = filterDeviceSerial;
    }

    @Override
    public String toString() {
        return "FilterChangedEvent{filterDate='" + filterDate + "', filterDeviceSerial='" + filterDeviceSerial + "'}";
    }
}
