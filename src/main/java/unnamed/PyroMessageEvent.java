/*
 * Wraps one panel alarm log entry for EventBus; PyroManager.onPanelMessage posts one per message
 * handed to it.
 */
package unnamed;

import com.videogo.alarm.AlarmLogInfoEx;

/**
 * Posted when a panel message was opened elsewhere, so that lists mark it read.
 */
public class PyroMessageEvent {
    public AlarmLogInfoEx alarmLog;

    public PyroMessageEvent(AlarmLogInfoEx alarmLog) {
        this.alarmLog = alarmLog;
    }
}
