/*
 * Filled once through the constructor, with the two resource ids passed as plain ints. All fields
 * stay public and unchecked, so a caller can still change them later.
 */
package com.videogo.pre.model.device.entracedoor;

/**
 * One entry of the event-type filter of the access-control event list: the ISAPI major/minor
 * type it selects (0/0: all events), its name and its icon.
 */
public class EventTypeInfo {
    public int logMajor;
    public int logMinor;
    /** String resource of the name. */
    public int typeName;
    /** Drawable resource of the icon, 0 for none. */
    public int resId;

    public EventTypeInfo(int logMajor, int logMinor, int typeName, int resId) {
        this.logMajor = logMajor;
        this.logMinor = logMinor;
        this.typeName = typeName;
        this.resId = resId;
    }
}
