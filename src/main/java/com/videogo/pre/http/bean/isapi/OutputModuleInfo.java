/*
 * Holds one output module's settings; id is a primitive, while related and linkageAddress are
 * boxed and stay null when unset.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Configuration of one output module.
 */
public class OutputModuleInfo {
    public int id;
    public String name;
    public Boolean related;
    public String seq;
    public Integer linkageAddress;
    public String type;
    /** How the module is linked to the hub ("wired", "wireless" ...; ExtDeviceLinkType names). */
    public String attrib;
}
