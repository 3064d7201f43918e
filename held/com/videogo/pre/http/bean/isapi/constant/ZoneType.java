package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

import unnamed.AppResources2;

/**
 * 防区类型
 */
public enum ZoneType {
    INSTANT("Instant", AppResources2.string.hostdef_instant_zone, AppResources2.string.instance_defend_type_introduce),
    DELAY("Delay", AppResources2.string.hostdef_delay_zone, AppResources2.string.delay_defend_type_introduce),
    FOLLOW("Follow", AppResources2.string.follow_defend_area, AppResources2.string.follow_defend_type_introduce),
    PERIMETER("Perimeter", AppResources2.string.hostdef_perimeter_zone, AppResources2.string.perimeter_defend_type_introduce),
    TWO_FOUR_NO_SOUND("24hNoSound", AppResources2.string.hostdef_24hour_slient_zone, AppResources2.string.two_four_defend_type_introduce),
    EMERGENCY("Emergency", AppResources2.string.emergency_defend_area, AppResources2.string.emergency_defend_type_introduce),
    FIRE("Fire", AppResources2.string.hostdef_supervised_fire_zone, AppResources2.string.fire_defend_type_introduce),
    GAS("Gas", AppResources2.string.gas_defend_area, AppResources2.string.gas_defend_type_introduce),
    MEDICAL("Medical", AppResources2.string.medical_defend_area, AppResources2.string.medical_defend_type_introduce),
    TIMEOUT("Timeout", AppResources2.string.timeout_defend_area, AppResources2.string.timeout_defend_type_introduce),
    NON_ALARM("Non-Alarm", AppResources2.string.hostdef_disable, AppResources2.string.non_alarm_defend_type_introduce);

    private String value;
    private int resId;
    /**
     * String resource with the longer explanation of the zone type, separate from the short name.
     */
    private int introduce;

    ZoneType(String value, int resId, int introduce) {
        this.value = value;
        this.resId = resId;
        this.introduce = introduce;
    }

    public final String getValue() {
        return value;
    }

    public final int getResId() {
        return resId;
    }

    public final int getIntroduce() {
        return introduce;
    }

    /**
     * Case-sensitive match on the wire value; null or unknown input falls back to INSTANT, never
     * throws.
     */
    public static ZoneType getZoneType(String value) {
        for (ZoneType zoneType : ZoneType.values()) {
            if (TextUtils.equals(value, zoneType.value)) {
                return zoneType;
            }
        }
        return INSTANT;
    }
}
