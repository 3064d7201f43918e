/*
 * Plain fields of one search hit; either time may be null, and RemoteFileTimeBar leaves out a file
 * that lacks one of them.
 */
package com.videogo.remoteplayback;

import java.util.Calendar;

/**
 * A recording found on the device (SD card / NVR) by a record search.
 */
public class RemoteFileInfo {
    public String fileName;
    public int fileSize;
    public int fileType;
    public Calendar startTime;
    public Calendar stopTime;
    /** Non-zero when the device says the file is encrypted. */
    public int crypt;
    /** Non-zero when the file is encrypted (as seen by the password check). */
    public int encrypt;
    /** Checksum of the key the file is encrypted with. */
    public String keyChecksum;
}
