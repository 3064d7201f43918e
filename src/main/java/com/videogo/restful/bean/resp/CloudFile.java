/*
 * ReflectionUtils fills the marked fields from a server file entry, mapping "downloadPath" to
 * downLoadPath and "deviceSerial" to serial. cloud carries no mark, so parsed files count as cloud
 * files until setCloud or copy changes it. Times stay text; getStartMillis and getStopMillis turn
 * them into millis through toMillis, which tries each known format in turn.
 */
package com.videogo.restful.bean.resp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.SerializedField;

/**
 * A recorded file for playback: a cloud recording as the server lists it, or a device (SD card)
 * recording converted to the same form ({@link #isCloud()} false). Start and stop times are text,
 * "yyyyMMddHHmmss" or "yyyy-MM-dd HH:mm:ss" (device time).
 */
@SerializedField
public class CloudFile {
    @SerializedField(value = "fileId")
    private String fileId;
    @SerializedField(value = "fileName")
    private String fileName;
    @SerializedField(value = "fileSize")
    private long fileSize;
    @SerializedField(value = "fileType")
    private int fileType;
    @SerializedField(value = "startTime")
    private String startTime;
    @SerializedField(value = "stopTime")
    private String stopTime;
    @SerializedField(value = "coverPic")
    private String coverPic;
    @SerializedField(value = "downloadPath")
    private String downLoadPath;
    @SerializedField(value = "keyChecksum")
    private String keyChecksum;
    @SerializedField(value = "crypt")
    private int crypt;
    @SerializedField(value = "deviceSerial")
    private String serial;
    @SerializedField(value = "channelNo")
    private int channelNo;
    /**
     * Not read from JSON; true unless set otherwise.
     */
    private boolean cloud = true;

    /**
     * Tried in this order; the third has a literal T between date and time.
     */
    private static final String[] TIME_FORMATS = {"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"};

    /** Takes every field of another file (e.g. the details the server gave for this one). */
    public void copy(CloudFile other) {
        if (other == null) {
            return;
        }
        fileId = other.fileId;
        fileName = other.fileName;
        fileSize = other.fileSize;
        fileType = other.fileType;
        startTime = other.startTime;
        stopTime = other.stopTime;
        coverPic = other.coverPic;
        downLoadPath = other.downLoadPath;
        keyChecksum = other.keyChecksum;
        crypt = other.crypt;
        serial = other.serial;
        channelNo = other.channelNo;
        cloud = other.cloud;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    /** Start time in epoch millis (device's local time), 0 when it cannot be read. */
    public long getStartMillis() {
        return toMillis(startTime);
    }

    /** Stop time in epoch millis (device's local time), 0 when it cannot be read. */
    public long getStopMillis() {
        return toMillis(stopTime);
    }

    public String getCoverPic() {
        return coverPic;
    }

    /** The P2P/download links of the file (filled by a detail search when empty). */
    public String getDownLoadPath() {
        return downLoadPath;
    }

    public String getKeyChecksum() {
        return keyChecksum;
    }

    public void setKeyChecksum(String keyChecksum) {
        this.keyChecksum = keyChecksum;
    }

    /** Non-zero when the recording is encrypted with the device's key. */
    public int getCrypt() {
        return crypt;
    }

    public void setCrypt(int crypt) {
        this.crypt = crypt;
    }

    public String getSerial() {
        return serial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public boolean isCloud() {
        return cloud;
    }

    /**
     * Marks a converted device recording; copy carries this flag as well.
     */
    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    /**
     * Null or empty text gives 0, and so does text that no format can read, so 0 means both "no
     * time" and "unreadable". A new formatter is made for each try, so none is shared between
     * threads; it uses the JVM's default time zone.
     */
    private static long toMillis(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        for (String format : TIME_FORMATS) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            // Strict parsing: out-of-range fields such as month 13 fail and move on to the next
            // format instead of rolling over.
            dateFormat.setLenient(false);
            try {
                // DateFormat.parse reads from the start and ignores trailing text after a full
                // match.
                return dateFormat.parse(time).getTime();
            } catch (ParseException ignored) {
                // next format
            }
        }
        return 0;
    }
}
