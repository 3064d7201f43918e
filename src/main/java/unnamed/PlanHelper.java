/*
 * Compares plan times by turning them into minutes since midnight, and turns a day list into
 * distinct day numbers and display text.
 */
package unnamed;

import android.content.Context;

import com.mivarex.mira.R;
import com.videogo.restful.bean.resp.WeekPlan;

import java.util.ArrayList;
import java.util.List;

/**
 * Times and days of a camera's defence plan (AddAlarmPlanActivity): times are "HH:mm" strings,
 * days a comma separated list of week days (0 = Monday ... 6 = Sunday, as WeekPlan.weekDay).
 */
public class PlanHelper {
    private final Context context;

    public PlanHelper(Context context) {
        this.context = context;
    }

    /** Minutes since midnight of an "HH:mm" time. */
    private static int minutes(String time) {
        String[] parts = time.trim().split(":");
        // For example, " 08:30" gives 8*60+30 = 510. Text without ':' or with a non-number part
        // throws, since nothing here catches it.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /** True when the first time is earlier than the second. */
    public boolean isBefore(String first, String second) {
        // Equal times give false.
        return minutes(first) < minutes(second);
    }

    /** True when the second time is not after the first (the first is the same or later). */
    public boolean isNotAfter(String first, String second) {
        // For example, ("09:00", "08:30") and ("08:30", "08:30") both give true.
        return minutes(second) <= minutes(first);
    }

    /** The week days of "0,2,4", in the order given; an empty array for no days. */
    public static int[] parseDays(String days) {
        List<Integer> out = new ArrayList<>();
        if (days != null) {
            for (String part : days.split(",")) {
                String day = part.trim();
                if (day.isEmpty()) {
                    continue;
                }
                try {
                    int value = Integer.parseInt(day);
                    // Numbers outside 0 to 6 and repeats are dropped, so "2, 0,9,x,2" gives [2,
                    // 0].
                    if (value >= 0 && value <= 6 && !out.contains(value)) {
                        out.add(value);
                    }
                } catch (NumberFormatException e) {
                    // not a day: skipped
                }
            }
        }
        int[] result = new int[out.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = out.get(i);
        }
        return result;
    }

    /** The days as shown on the plan page: "Every day" for all seven, else their names. */
    public String describeDays(String days) {
        int[] parsed = parseDays(days);
        // parseDays keeps only distinct days from 0 to 6, so a length of 7 means every week day is
        // present.
        if (parsed.length == 7) {
            return context.getString(R.string.every_day);
        }
        // Days are named in the order given, not sorted. No days give an empty string.
        StringBuilder text = new StringBuilder();
        for (int day : parsed) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(WeekPlan.getWeekDayStr(context, day));
        }
        return text.toString();
    }
}
