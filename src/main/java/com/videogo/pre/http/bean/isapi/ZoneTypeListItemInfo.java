package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * One zone type of the zone capability, with the properties it supports.
 */
public class ZoneTypeListItemInfo implements java.io.Serializable {
    public ZoneTypeInfo ZoneType;

    public static class ZoneTypeInfo implements java.io.Serializable {
        public String type;
        public List<String> sptProp;
    }
}
