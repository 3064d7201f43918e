/*
 * Maps the alarm type number a device reports to an enum constant that carries the string and
 * drawable resource ids the app shows for it. Lookups go through getAlarmTypeById, which scans all
 * constants and falls back to UNKNOWN, so callers never receive null.
 */
package com.videogo.alarm;

import com.mivarex.mira.R;

/**
 * Kinds of alarm a device reports, by the type number the server and the pushes carry, with the
 * text and icon shown for each. getAlarmTypeById gives UNKNOWN for a number not listed.
 */
public enum AlarmType {
    /**
     * UNKNOWN is what getAlarmTypeById returns for any unlisted number, and also for -1 itself,
     * since that is its own id.
     */
    UNKNOWN(-1, R.string.alarm_type_unknown, R.drawable.alarm_type_unknown),
    MOTION_DETECTION_ALARM(1, R.string.alarm_type_motion_detection, R.drawable.alarm_type_motion),
    BODY_ALARM(2, R.string.alarm_type_body, R.drawable.alarm_type_body),
    DOOR_ALARM(3, R.string.alarm_type_door, R.drawable.alarm_type_door),
    /**
     * Some kinds share an icon: this one reuses the door drawable and DETECTOR_IPC_LINK reuses the
     * motion drawable, so only their text tells them apart.
     */
    MOVE_MAGNETOMETER_ALARM(4, R.string.alarm_type_move_magnetometer, R.drawable.alarm_type_door),
    SMOKE_ALARM(5, R.string.alarm_type_smoke, R.drawable.alarm_type_smoke),
    URGENT_BUTTON_ALARM(6, R.string.alarm_type_urgent_button, R.drawable.alarm_type_urgent),
    DOORBELL_ALARM(7, R.string.alarm_type_doorbell, R.drawable.alarm_type_doorbell),
    DETECTOR_IPC_LINK(8, R.string.alarm_type_detector_ipc_link, R.drawable.alarm_type_motion);

    private final int id;
    private final int textResId;
    private final int drawableResId;

    AlarmType(int id, int textResId, int drawableResId) {
        this.id = id;
        this.textResId = textResId;
        this.drawableResId = drawableResId;
    }

    public int getId() {
        return id;
    }

    public int getTextResId() {
        return textResId;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    /**
     * Scans in declaration order and returns the first id match; for example, 5 gives SMOKE_ALARM
     * and 9 gives UNKNOWN. values() returns a fresh array copy on every call.
     */
    public static AlarmType getAlarmTypeById(int id) {
        for (AlarmType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
