/*
 * Maps zone type strings to constants carrying the wire value, a label resource and an explanatory
 * text resource. getZoneType parses received text, and getValue gives the string to send back.
 */
package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

import com.mivarex.mira.R;

/**
 * 防区类型
 */
public enum ZoneType {
    INSTANT("Instant", R.string.hostdef_instant_zone, R.string.instance_defend_type_introduce),
    DELAY("Delay", R.string.hostdef_delay_zone, R.string.delay_defend_type_introduce),
    FOLLOW("Follow", R.string.follow_defend_area, R.string.follow_defend_type_introduce),
    PERIMETER("Perimeter", R.string.hostdef_perimeter_zone, R.string.perimeter_defend_type_introduce),
    TWO_FOUR_NO_SOUND("24hNoSound", R.string.hostdef_24hour_slient_zone, R.string.two_four_defend_type_introduce),
    EMERGENCY("Emergency", R.string.emergency_defend_area, R.string.emergency_defend_type_introduce),
    FIRE("Fire", R.string.hostdef_supervised_fire_zone, R.string.fire_defend_type_introduce),
    GAS("Gas", R.string.gas_defend_area, R.string.gas_defend_type_introduce),
    MEDICAL("Medical", R.string.medical_defend_area, R.string.medical_defend_type_introduce),
    TIMEOUT("Timeout", R.string.timeout_defend_area, R.string.timeout_defend_type_introduce),
    /**
     * The wire value contains a hyphen, which no identifier can, so the text is kept apart from
     * the constant name.
     */
    NON_ALARM("Non-Alarm", R.string.hostdef_disable, R.string.non_alarm_defend_type_introduce);

    private String value;
    private int resId;
    /**
     * String resource id of the zone type's description text.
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
     * Exact, case-sensitive match in declaration order; null, unknown or differently cased text
     * falls back to INSTANT, so "delay" returns INSTANT while "Delay" returns DELAY.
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
