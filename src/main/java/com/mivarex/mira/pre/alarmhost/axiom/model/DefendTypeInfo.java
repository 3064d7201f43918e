/*
 * Pairs a zone type with a flag for whether it is armed.
 */
package com.mivarex.mira.pre.alarmhost.axiom.model;

import com.videogo.pre.http.bean.isapi.constant.ZoneType;

/**
 * Defend type
 */
public class DefendTypeInfo {

    public ZoneType zoneType;
    public boolean armed;

}
