package unnamed;

/**
 * Posted when the message filter changes: the device serial and the day ("yyyy-MM-dd") to show
 * messages of (empty: all).
 */
public class FilterEvent {
    public final String deviceSerial;
    public final String date;

    public FilterEvent(String deviceSerial, String date) {
        this.deviceSerial = deviceSerial == null ? "" : deviceSerial;
        this.date = date == null ? "" : date;
    }

    @Override
    public String toString() {
        return "FilterEvent{deviceSerial='" + deviceSerial + "', date='" + date + "'}";
    }
}
