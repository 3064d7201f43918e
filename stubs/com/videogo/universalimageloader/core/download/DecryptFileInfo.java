package com.videogo.universalimageloader.core.download;

/**
 * Stand-in for the app's image loader fork: the device serial and checksum an encrypted
 * picture is opened with, handed to the downloader as its extra.
 */
public class DecryptFileInfo {

    private final String deviceSerial;
    private final String checkSum;

    public DecryptFileInfo(String deviceSerial, String checkSum) {
        this.deviceSerial = deviceSerial;
        this.checkSum = checkSum;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getCheckSum() {
        return checkSum;
    }
}
