/*
 * Holds a doorbell chime setting, with a no-argument constructor for deserializers and a
 * two-argument one for building a setting in code; both fields start at 0.
 */
package com.videogo.pre.http.bean.device.doorbell;

/** The chime a doorbell rings: its type (mechanical, electronic, none) and ring duration in seconds. */
public class ChimeInfo {
    private int duration;
    private int type;

    public ChimeInfo() {
    }

    /**
     * Duration comes first, then type; both are int, so swapping the arguments still compiles.
     */
    public ChimeInfo(int duration, int type) {
        this.duration = duration;
        this.type = type;
    }

    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
