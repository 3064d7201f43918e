/*
 * Holds one output's settings, with copy producing an independent, editable duplicate through a
 * JSON round trip.
 */
package com.videogo.pre.http.bean.isapi;

import com.videogo.util.JsonUtils;
import java.util.List;

/**
 * Configuration of one output: its linkage, the zones it follows and how long it stays on.
 */
public class OutputInfo implements java.io.Serializable {
    public int id;
    public String name;
    /**
     * Boxed fields stay null when unset, unlike the primitive id, which reads 0.
     */
    public Boolean related;
    public Integer outputModuleNo;
    public Integer address;
    public String linkage;
    public List<Integer> zoneEvent;
    public Integer duration;
    public String seq;

    /** A deep copy (through its JSON form), so the copy can be edited and sent without touching this one. */
    public OutputInfo copy() {
        return JsonUtils.fromJson(JsonUtils.toJson(this), OutputInfo.class);
    }
}
