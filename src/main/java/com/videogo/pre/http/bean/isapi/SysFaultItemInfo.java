/*
 * Turns one fault entry into newline-separated display text: hub faults come first, then each
 * zone's faults, prefixed with the zone's name. Each fault name is looked up in the matching enum
 * for a string resource, and append inserts the separators.
 */
package com.videogo.pre.http.bean.isapi;

import android.content.Context;

import com.videogo.pre.http.bean.isapi.constant.FaultInfoEnum;
import com.videogo.pre.http.bean.isapi.constant.FaultTypeEnum;

import java.util.List;

/**
 * One fault entry: hub faults (FaultInfoEnum names) and zone faults (zone id with FaultTypeEnum
 * names).
 */
public class SysFaultItemInfo {
    public List<String> sysFault;
    public List<ZoneFault> zoneFault;

    public static class ZoneFault {
        public int id;
        public String name;
        public List<String> faultType;
    }

    /** The faults as display text, one per line; names the app does not know are shown as sent. */
    public String generateFaultInfo(Context context) {
        StringBuilder text = new StringBuilder();
        if (sysFault != null) {
            for (String fault : sysFault) {
                append(text, describe(context, fault, true));
            }
        }
        if (zoneFault != null) {
            for (ZoneFault zone : zoneFault) {
                if (zone == null || zone.faultType == null) {
                    continue;
                }
                // An empty or null name falls back to the id: zone {id 3, name "", faultType
                // ["xyz"]} with an unknown xyz gives the line "3 xyz".
                String zoneName = zone.name != null && !zone.name.isEmpty() ? zone.name : String.valueOf(zone.id);
                for (String fault : zone.faultType) {
                    append(text, zoneName + " " + describe(context, fault, false));
                }
            }
        }
        return text.toString();
    }

    private static String describe(Context context, String fault, boolean system) {
        // valueOf throws IllegalArgumentException for an unknown name, and getString can throw
        // Resources.NotFoundException; both are RuntimeExceptions, so the raw name is returned
        // instead.
        try {
            int resId = system ? FaultInfoEnum.valueOf(fault).resId : FaultTypeEnum.valueOf(fault).resId;
            return context.getString(resId);
        } catch (RuntimeException e) {
            return fault;
        }
    }

    private static void append(StringBuilder text, String line) {
        // The newline goes only between lines: "a" then "b" builds "a\nb", and no faults gives "".
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(line);
    }
}
