package com.videogo.pyronix.bean;

import java.util.List;

/**
 * One input (zone) of an evbeza panel: its state (0 normal, 1 open, 2 in alarm), the areas it
 * belongs to, and its bypass (bypassEnable 0: cannot be bypassed; bypassState/bypassStatus 1:
 * bypassed).
 */
public class PyroInputBean {
    public int id;
    public String name;
    public String location;
    public int status;
    public int bypassEnable;
    public int bypassState;
    public int bypassStatus;
    public AreaList areaList;
    public AreaReference areaReference;

    public static class AreaList {
        public List<Integer> ids;
    }
}
