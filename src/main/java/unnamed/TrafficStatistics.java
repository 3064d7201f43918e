/*
 * Holds six public byte counters in one lazily created instance and copies them to and from one
 * private preferences file, each under a key equal to its field name. Callers update the fields
 * themselves; load replaces them with the stored values, 0 for a missing key, and save writes all
 * six in one edit. The preferences come from the application context, or LocalInfo's context when
 * that is unset, so one of the two must exist before load or save.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The data traffic counters of the traffic statistics screen: today, this month and in all, for
 * the mobile network and for Wi-Fi (bytes), kept in the app's preferences. load() reads them,
 * save() writes them.
 */
public final class TrafficStatistics {

    static final String PREFS = "traffic_statistics";

    private static TrafficStatistics instance;

    public long networkTodayFlow;
    public long networkMonthFlow;
    public long networkHistoryFlow;
    public long wifiTodayFlow;
    public long wifiMonthFlow;
    public long wifiHistoryFlow;

    private TrafficStatistics() {
    }

    public static synchronized TrafficStatistics getInstance() {
        if (instance == null) {
            instance = new TrafficStatistics();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        Context context = AppManager.getInstance().application;
        if (context == null && LocalInfo.getInstance() != null) {
            context = LocalInfo.getInstance().context;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void load() {
        SharedPreferences p = prefs();
        networkTodayFlow = p.getLong("networkTodayFlow", 0);
        networkMonthFlow = p.getLong("networkMonthFlow", 0);
        networkHistoryFlow = p.getLong("networkHistoryFlow", 0);
        wifiTodayFlow = p.getLong("wifiTodayFlow", 0);
        wifiMonthFlow = p.getLong("wifiMonthFlow", 0);
        wifiHistoryFlow = p.getLong("wifiHistoryFlow", 0);
    }

    public void save() {
        // apply updates the preferences in memory at once and writes to disk in the background, so
        // save does not block.
        prefs().edit()
                .putLong("networkTodayFlow", networkTodayFlow)
                .putLong("networkMonthFlow", networkMonthFlow)
                .putLong("networkHistoryFlow", networkHistoryFlow)
                .putLong("wifiTodayFlow", wifiTodayFlow)
                .putLong("wifiMonthFlow", wifiMonthFlow)
                .putLong("wifiHistoryFlow", wifiHistoryFlow)
                .apply();
    }

    /** Bytes as text: "512B", "1.50KB", "2.00MB", "1.25GB" (1024 a step). */
    public static String formatFlow(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double value = bytes / 1024.0;
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Example: 1536 gives "1.50KB", 1,048,576 gives "1.00MB" and 1023 stays "1023B"; values
        // past TB keep growing in TB, and Locale.US keeps the dot as decimal separator.
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
