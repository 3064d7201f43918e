/*
 * Builds once, in a shared instance, a fixed list of 35 TimeZoneData entries from ZONES, where a
 * row's code is its index plus one. Lookups by numeric code, by code text and by a device's zone
 * string all scan that list and fall back to the GMT+00:00 entry. Each entry's daylight-saving
 * flag and minute offset come from the phone's own tz data for the row's region, not from the
 * label.
 */
package unnamed;

import android.text.TextUtils;

import com.mivarex.mira.devicelist.TimeZoneData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * The time zones a device can be set to, numbered by the zone code the device stores (1 for
 * GMT-12:00 up to 35 for GMT+14:00). Each zone's value ("GMT+08:00") is what is sent to the device
 * with its code; daylight saving can be switched on for zones whose representative region uses
 * it. A code or value that names no zone gives GMT, so a lookup always has an answer.
 */
public final class TimeFormatter {

    /**
     * Rows are offset label then region id; the order fixes each zone's code, so inserting a row
     * renumbers every code after it.
     */
    private static final String[][] ZONES = {
            {"-12:00", "Etc/GMT+12"}, {"-11:00", "Pacific/Pago_Pago"}, {"-10:00", "Pacific/Honolulu"},
            {"-09:30", "Pacific/Marquesas"}, {"-09:00", "America/Anchorage"}, {"-08:00", "America/Los_Angeles"},
            {"-07:00", "America/Denver"}, {"-06:00", "America/Chicago"}, {"-05:00", "America/New_York"},
            {"-04:00", "America/Halifax"}, {"-03:30", "America/St_Johns"}, {"-03:00", "America/Sao_Paulo"},
            {"-02:00", "Atlantic/South_Georgia"}, {"-01:00", "Atlantic/Azores"}, {"+00:00", "Europe/London"},
            {"+01:00", "Europe/Paris"}, {"+02:00", "Europe/Athens"}, {"+03:00", "Europe/Moscow"},
            {"+03:30", "Asia/Tehran"}, {"+04:00", "Asia/Dubai"}, {"+04:30", "Asia/Kabul"},
            {"+05:00", "Asia/Karachi"}, {"+05:30", "Asia/Kolkata"}, {"+05:45", "Asia/Kathmandu"},
            {"+06:00", "Asia/Dhaka"}, {"+06:30", "Asia/Yangon"}, {"+07:00", "Asia/Bangkok"},
            {"+08:00", "Asia/Shanghai"}, {"+09:00", "Asia/Tokyo"}, {"+09:30", "Australia/Darwin"},
            {"+10:00", "Australia/Sydney"}, {"+11:00", "Pacific/Noumea"}, {"+12:00", "Pacific/Auckland"},
            {"+13:00", "Pacific/Tongatapu"}, {"+14:00", "Pacific/Kiritimati"},
    };

    /** Code of GMT+00:00, the zone used for codes and values that name no zone. */
    private static final int DEFAULT_CODE = 15;

    private static final TimeFormatter INSTANCE = new TimeFormatter();

    private final List<TimeZoneData> timeZones;

    private TimeFormatter() {
        List<TimeZoneData> list = new ArrayList<>();
        for (int i = 0; i < ZONES.length; i++) {
            String value = "GMT" + ZONES[i][0];
            String region = ZONES[i][1];
            TimeZone zone = TimeZone.getTimeZone(region);
            // Example: the 28th row gives code 28, value "GMT+08:00" and display text "(GMT+08:00)
            // Asia/Shanghai".
            TimeZoneData data = new TimeZoneData(i + 1, value, "(" + value + ") " + region, zone.useDaylightTime());
            // The raw offset is in milliseconds, so Asia/Kathmandu's 20,700,000 ms becomes 345
            // minutes.
            data.setOffsetTime(zone.getRawOffset() / 60000);
            list.add(data);
        }
        // Unmodifiable, so callers of getTimeZones cannot reorder the list that getTimeZone
        // indexes in step with ZONES.
        timeZones = Collections.unmodifiableList(list);
    }

    public static TimeFormatter getInstance() {
        return INSTANCE;
    }

    /** Every zone, in code order. */
    public List<TimeZoneData> getTimeZones() {
        return timeZones;
    }

    /** The zone with that code; GMT when no zone has it (such as 0, a code never set). */
    public TimeZoneData getTimeZoneData(int tzCode) {
        for (TimeZoneData data : timeZones) {
            if (data.getTzCode() == tzCode) {
                return data;
            }
        }
        // DEFAULT_CODE - 1 is index 14, the "+00:00" row, reached for codes such as 0 or 36.
        return timeZones.get(DEFAULT_CODE - 1);
    }

    /** The zone with that code given as text ("28"); GMT when it is not a number or names no zone. */
    public TimeZoneData getTimeZoneData(String tzCode) {
        try {
            // Null becomes "" so it fails parsing like any other non-number; " 28 " is trimmed and
            // gives GMT+08:00.
            return getTimeZoneData(Integer.parseInt(tzCode == null ? "" : tzCode.trim()));
        } catch (NumberFormatException e) {
            return timeZones.get(DEFAULT_CODE - 1);
        }
    }

    /**
     * The zone a device reports as its zone value: "GMT+08:00", "UTC+08:00", "+08:00" or the
     * region id ("Asia/Shanghai"); GMT when none matches.
     */
    public TimeZoneData getTimeZone(String timeZoneId) {
        if (!TextUtils.isEmpty(timeZoneId)) {
            String id = timeZoneId.trim();
            if (id.startsWith("UTC")) {
                // "UTC-03:30" becomes "GMT-03:30"; the prefix test is case-sensitive, so
                // "utc-03:30" is left as it is and ends at GMT.
                id = "GMT" + id.substring(3);
            } else if (id.startsWith("+") || id.startsWith("-")) {
                // "+05:45" becomes "GMT+05:45"; a short form such as "+8" matches no value and
                // gives GMT.
                id = "GMT" + id;
            }
            for (int i = 0; i < timeZones.size(); i++) {
                // Index i of timeZones and of ZONES name the same row because the constructor
                // built the list in one pass over ZONES; values match ignoring case, region ids
                // only exactly.
                if (timeZones.get(i).getTzValue().equalsIgnoreCase(id) || ZONES[i][1].equals(id)) {
                    return timeZones.get(i);
                }
            }
        }
        return timeZones.get(DEFAULT_CODE - 1);
    }
}
