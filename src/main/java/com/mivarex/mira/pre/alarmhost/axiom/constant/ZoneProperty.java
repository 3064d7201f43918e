/*
 * Lists zone properties and answers whether a zone type supports one, using the constant's name as
 * the string sought in capability data. supportProperty walks ZoneTypeList in order and stops at
 * the first entry whose type matches; it returns true only if that entry's sptProp list contains
 * the name, e.g. awayBypass looks for "awayBypass". zoneCapInfo itself must not be null.
 */
package com.mivarex.mira.pre.alarmhost.axiom.constant;

import android.text.TextUtils;

import com.videogo.pre.http.bean.isapi.ZoneCapInfo;
import com.videogo.pre.http.bean.isapi.ZoneTypeListItemInfo;

public enum ZoneProperty {

    delayTime,
    awayBypass,
    chime,
    silent,
    timeout,

    ;

    public static boolean supportProperty(ZoneCapInfo zoneCapInfo, String type, ZoneProperty zoneProperty) {
        if (zoneCapInfo.ZoneTypeList != null && zoneCapInfo.ZoneTypeList.size() > 0) {
            for (ZoneTypeListItemInfo zoneTypeListItemInfo : zoneCapInfo.ZoneTypeList) {
                // Compares each item's own ZoneType.type (the field ZoneType, not the enum);
                // the first item of that type decides.
                if (TextUtils.equals(zoneTypeListItemInfo.ZoneType.type, type)) {
                    if (zoneTypeListItemInfo.ZoneType.sptProp != null && zoneTypeListItemInfo.ZoneType.sptProp.size() > 0) {
                        return zoneTypeListItemInfo.ZoneType.sptProp.contains(zoneProperty.name());
                    } else {
                        return false;
                    }
                }
            }
        }
        // Reached when the list is null or empty or no entry has the requested type.
        return false;
    }
}
