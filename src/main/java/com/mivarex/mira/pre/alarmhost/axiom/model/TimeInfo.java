/*
 * Holds a time of day as separate hour and minute fields.
 */
package com.mivarex.mira.pre.alarmhost.axiom.model;

/**
 * Time model
 */
public class TimeInfo {

    public int hour;
    public int minute;

}
