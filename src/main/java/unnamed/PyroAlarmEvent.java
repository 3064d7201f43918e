/*
 * Carries one panel alarm log entry to EventBus subscribers; the entry is fixed once the event is
 * built.
 */
package unnamed;

import com.videogo.alarm.AlarmLogInfo;

/**
 * Posted by the alarm picture screen for the panel (evbeza) message it shows last.
 */
public class PyroAlarmEvent {
    public final AlarmLogInfo alarm;

    public PyroAlarmEvent(AlarmLogInfo alarm) {
        this.alarm = alarm;
    }
}
