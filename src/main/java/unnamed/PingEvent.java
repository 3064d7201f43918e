/*
 * A statistics event named app_ping_net that carries two ping figures.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Statistics event of PingWorker's daily ping of the server domain: the average round trip (ms)
 * and the share of the four pings that came back (0 to 1).
 */
public class PingEvent extends StatEvent {

    /**
     * SerializedName fixes the JSON keys, so renaming the fields does not change what is sent.
     */
    @SerializedName("avgTime")
    private final float avgTime;

    @SerializedName("receiveRate")
    private final float receiveRate;

    public PingEvent(float avgTime, float receiveRate) {
        super("app_ping_net");
        this.avgTime = avgTime;
        this.receiveRate = receiveRate;
    }
}
