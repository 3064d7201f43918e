/*
 * Holds a relay's enabled flag, name, linkage type and index, which starts at -1.
 */
package com.mivarex.mira.pre.alarmhost.axiom.model;

import com.videogo.pre.http.bean.isapi.constant.LinkageType;

public class RelayTypeInfo {

    public boolean enabled;
    public String name;
    public LinkageType linkageType;
    public int index = -1;

}
