/*
 * Carries the device serial and day that a message list should filter by, as final fields read
 * directly by subscribers.
 */
package unnamed;

/**
 * Posted when the message filter changes: the device serial and the day ("yyyy-MM-dd") to show
 * messages of (empty: all).
 */
public class MessageFilterSelectedEvent {
    public final String deviceSerial;
    public final String date;

    public MessageFilterSelectedEvent(String deviceSerial, String date) {
        // Nulls become "", so subscribers never see null.
        this.deviceSerial = deviceSerial == null ? "" : deviceSerial;
        this.date = date == null ? "" : date;
    }

    @Override
    public String toString() {
        return "MessageFilterSelectedEvent{deviceSerial='" + deviceSerial + "', date='" + date + "'}";
    }
}
