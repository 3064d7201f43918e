/*
 * Holds one siren's settings; related is a primitive and reads false when absent, while
 * linkageAddress and volume are boxed.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Configuration of one siren.
 */
public class SirenInfo {
    public int id;
    public String name;
    public boolean related;
    public String seq;
    public Integer linkageAddress;
    public String sirenAttrib;
    public String linkage;
    public List<Integer> zoneEvent;
    public Integer volume;
}
