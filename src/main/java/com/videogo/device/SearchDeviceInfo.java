/*
 * Bean for the cloud's answer to a serial search, with private fields and plain getters and
 * setters that store values unchanged. The flags read together: status tells whether the device is
 * online, addMode whether it can be added directly, and added with owned whether it already
 * belongs to an account and whether that is the signed-in one.
 */
package com.videogo.device;

/**
 * What the cloud answers when the app searches a device by its serial before adding it
 * (DeviceOperateApi.searchDeviceInfo): whether it is online and how it can be added.
 */
public class SearchDeviceInfo {
    private String serial;
    private String model;
    private String displayName;
    /** 1 online, 0 offline */
    private int status;
    private String releaseVersion;
    /** 1: the device can be added directly by its serial and verify code */
    private int addMode;
    /** already added to an account; owned: to the signed-in one */
    private boolean added;
    /**
     * Both flags default to false and status and addMode to 0, so a bean whose setters were never
     * called reads as offline, not directly addable and not added.
     */
    private boolean owned;

    public String getSerial() { return serial; }
    public void setSerial(String serial) { this.serial = serial; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getReleaseVersion() { return releaseVersion; }
    public void setReleaseVersion(String releaseVersion) { this.releaseVersion = releaseVersion; }
    public int getAddMode() { return addMode; }
    public void setAddMode(int addMode) { this.addMode = addMode; }
    public boolean isAdded() { return added; }
    public void setAdded(boolean added) { this.added = added; }
    public boolean isOwned() { return owned; }
    public void setOwned(boolean owned) { this.owned = owned; }
}
