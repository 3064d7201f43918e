/*
 * Each kind maps to its numeric code through getType. The gap between 4 and 10 exists only in
 * those codes, because the ordinals run from 0 to 5. Reordering or inserting constants therefore
 * changes what an ordinal that is already parceled means.
 */
package com.videogo.pre.model.message;

/**
 * Kinds of message (AlarmInfo.ALARMTYPE 1, MESSAGETYPE 2, DEVICETYPE 3, SYSTEMTYPE 4, INVITATION
 * 10, SQUARE 11). An AlarmInfo carries its kind as this enum's ordinal in a Parcel.
 */
public enum AlarmType {
    ALARM(1),
    MESSAGE(2),
    DEVICE(3),
    SYSTEM(4),
    INVITATION(10),
    SQUARE(11);

    private final int type;

    AlarmType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
