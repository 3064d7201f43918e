/*
 * Holds one offered firmware version as model, version and release notes, filled by the
 * three-argument constructor; the no-arg constructor leaves all three null, and there are no
 * setters.
 */
package com.videogo.restful.bean.resp;

/**
 * One firmware version the server offers, for the device model it fits (upgrade screen).
 */
public class VersionItem {
    private String model;
    private String version;
    private String desc;

    public VersionItem() {
    }

    public VersionItem(String model, String version, String desc) {
        this.model = model;
        this.version = version;
        this.desc = desc;
    }

    public String getModel() {
        return model;
    }

    public String getVersion() {
        return version;
    }

    /** The release notes of the version. */
    public String getDesc() {
        return desc;
    }
}
