/*
 * Holds an index with separate enabled and selected flags.
 */
package com.mivarex.mira.pre.alarmhost.axiom.model;

public class TimeSelectInfo {
    public boolean enabled;
    public boolean selected;
    public int index;
}
