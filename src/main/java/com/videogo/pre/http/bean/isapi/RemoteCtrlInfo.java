/*
 * Holds one keyfob's settings; copy yields an independent duplicate, with a fresh subSystem list,
 * through a JSON round trip.
 */
package com.videogo.pre.http.bean.isapi;

import com.videogo.util.JsonUtils;
import java.util.List;

/**
 * Configuration of one keyfob (remote control).
 */
public class RemoteCtrlInfo {
    public int id;
    public String name;
    /**
     * A primitive, so an absent value reads as false.
     */
    public boolean enabled;
    public String seq;
    public String status;
    public List<Integer> subSystem;

    /** A deep copy (through its JSON form), so the copy can be edited and sent without touching this one. */
    public RemoteCtrlInfo copy() {
        return JsonUtils.fromJson(JsonUtils.toJson(this), RemoteCtrlInfo.class);
    }
}
