/*
 * An unchangeable carrier of an opened alarm and its list start time.
 */
package unnamed;

import com.videogo.alarm.AlarmLogInfoEx;

/**
 * Posted when the user opens an alarm from its notification: the alarm, and the start time of
 * the alarm list to show (empty: just mark the alarm read).
 */
public class AlarmJumpEvent {
    public final AlarmLogInfoEx alarmInfo;
    public final String alarmStartTime;

    public AlarmJumpEvent(AlarmLogInfoEx alarmInfo, String alarmStartTime) {
        this.alarmInfo = alarmInfo;
        // Null becomes empty, so subscribers only have to test for emptiness.
        this.alarmStartTime = alarmStartTime == null ? "" : alarmStartTime;
    }
}
