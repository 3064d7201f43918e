/*
 * A Parceler bean whose public fields are filled from the search reply. Only the two helpers below
 * add logic over them.
 */
package com.videogo.pre.model.device.add;

import org.parceler.Parcel;

/**
 * What the cloud says of a device about to be added (found by its serial): what it is (model,
 * category, type, versions), whether it is on line, whether it can be added here and how
 * (addMode 1: by the cloud), and what it supports.
 */
@Parcel
public class SearchDeviceInfo {
    public String serial;
    public String subSerial;
    public String fullSerial;
    public String displayName;
    public String model;
    public String deviceType;
    public String category;
    public String version;
    public String releaseVersion;
    public String supportCloud;
    public int supportWifi;
    public String supportExt;
    public String devicePreUrl;
    public String defaultPicPath;
    public int availableChannelCount;
    public int crossRegional;
    /** 1: on line. */
    public int status;
    public int addMode;
    /** Already added to an account; owned: to the signed-in one. */
    public boolean added;
    public boolean owned;

    public String getDeviceSerial() {
        // Falls back to subSerial only when serial is null. An empty serial is still returned as
        // it is.
        return serial != null ? serial : subSerial;
    }

    public boolean isOnline() {
        // Any status other than 1, including the default 0 of an object that was never filled,
        // counts as off line.
        return status == 1;
    }
}
