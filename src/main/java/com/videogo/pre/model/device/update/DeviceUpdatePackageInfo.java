/*
 * Mutable bean with a getter and setter per field and no logic or checks. Any string may be null
 * until it is set.
 */
package com.videogo.pre.model.device.update;

/**
 * A firmware package the cloud offers for a device: its firmware code, version, release notes and
 * size in bytes (the upgrade screen compares the size with the free storage before downloading).
 */
public class DeviceUpdatePackageInfo {
    private String firmwareCode;
    /**
     * Kept as text, so versions compared as strings do not order numerically. For example, "5.10"
     * sorts before "5.9".
     */
    private String version;
    private String desc;
    /**
     * A long, so sizes above 2^31 - 1 bytes still fit. The value stays 0 until it is set.
     */
    private long packageSize;
    private String downloadUrl;
    private String md5;

    public String getFirmwareCode() {
        return firmwareCode;
    }

    public void setFirmwareCode(String firmwareCode) {
        this.firmwareCode = firmwareCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    /** Where the package is downloaded from. */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /** Checksum of the package file. */
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
