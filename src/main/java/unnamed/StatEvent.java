/*
 * Base of statistics events that Gson writes under the @SerializedName keys, so renaming a field
 * keeps its JSON key.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A statistics event for OblatixLog: the event name ("systemName") and the time it was made;
 * subclasses add their own serialized fields.
 */
public class StatEvent {

    @SerializedName("systemName")
    private final String systemName;

    @SerializedName("timestamp")
    private final long timestamp;

    public StatEvent(String systemName) {
        this.systemName = systemName;
        // Milliseconds since the epoch at construction, not when the event is sent.
        this.timestamp = System.currentTimeMillis();
    }

    public String getSystemName() {
        return systemName;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
