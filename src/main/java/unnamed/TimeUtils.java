/*
 * Holds one static helper; no instances.
 */
package unnamed;

/**
 * Time helpers of the playback download screen.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Start of the download window for a playback position: the position (ms since epoch) cut to
     * its whole second, since the device's record search and the download request carry seconds.
     */
    public static long getDownloadStartTime(long entryTime) {
        // Example: 12,345 ms gives 12,000; a negative value is cut toward zero.
        return entryTime - entryTime % 1000L;
    }
}
