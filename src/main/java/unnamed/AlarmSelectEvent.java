/*
 * Carries either an alarm with its key or a bare key to the message list, plus an optional
 * deletion target set after construction.
 */
package unnamed;

import com.videogo.alarm.AlarmLogInfo;

/**
 * Posted by the alarm picture screen for the alarm it shows last, so the list can scroll to it:
 * alarmKey is the alarm's list key (or the time it was given as).
 */
public class AlarmSelectEvent {
    public final String alarmKey;
    public final AlarmLogInfo alarm;
    /** With no alarm key: what the message list is asked to delete (an alarm or a list of ids); null: nothing. */
    public Object deleteTarget;

    public AlarmSelectEvent(AlarmLogInfo alarm) {
        this.alarm = alarm;
        // A null alarm gives a null key.
        this.alarmKey = alarm == null ? null : alarm.alarmKey;
    }

    public AlarmSelectEvent(String alarmKey) {
        // A bare key carries no alarm object.
        this.alarm = null;
        this.alarmKey = alarmKey;
    }
}
