/*
 * Wraps one AlarmLogInfoEx, which Java code reads as a plain public field through @JvmField.
 */
package unnamed

import com.videogo.alarm.AlarmLogInfoEx

class AlarmLogWrapper(@JvmField val alarmLogInfo: AlarmLogInfoEx)
