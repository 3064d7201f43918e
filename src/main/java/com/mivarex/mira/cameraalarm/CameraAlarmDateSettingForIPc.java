package com.mivarex.mira.cameraalarm;

/**
 * Weekday picker of a camera's defence plan range (AddAlarmPlanActivity): the same day choice as
 * CameraAlarmDateSetting, in "com.videogo.EXTRA_ALARM_DATE" ("0,2,4"; 0 = Monday) and back out
 * as the result on back; the caller also passes the camera's "deviceSerial".
 */
public class CameraAlarmDateSettingForIPc extends CameraAlarmDateSetting {
}
