/*
 * Holds one saved picture or video as plain public fields filled in by the album. It also names
 * the content-provider table where such records are kept. ImageTable builds the table's content
 * Uri from AUTHORITY and the table name. Two deletion flags are kept apart, and isDeleting reports
 * either.
 */
package com.videogo.filesmgt;

import android.net.Uri;

/**
 * A picture or video the app saved (snapshot, recording, download) as the album lists it, and the
 * table the app's media records are kept in (through the content resolver).
 */
public class Image {

    /** Authority of the app's media records. */
    public static final String AUTHORITY = "com.mivarex.mira.filesmgt";

    /** The media records table: one row per saved file. */
    public static final class ImageTable {
        public static final String TABLE_NAME = "image";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        private ImageTable() {
        }
    }

    /** Column names of the media records (and the table's address). */
    public static final class Columns {
        /**
         * The same Uri object as ImageTable.CONTENT_URI, so a query can take both its address and
         * its columns from this one class.
         */
        public static final Uri CONTENT_URI = ImageTable.CONTENT_URI;
        public static final String ID = "_id";
        public static final String DEVICE_ID = "deviceID";
        public static final String CLOUD_FILE_ID = "cloudfileId";
        public static final String CHANNEL_NO = "channelNo";
        public static final String FILE_PATH = "filePath";
        public static final String THUMB_PATH = "thumbPath";
        public static final String TYPE = "type";
        public static final String CREATED_TIME = "createdTime";

        private Columns() {
        }
    }

    /** 0 picture, 1 recording, 2 download. */
    public int type;
    public int mediaType;
    public String path;
    public String filePath;
    public String thumbnailPath;
    public String bigImagePath;
    public String coverPath;
    public String thumbnailUrl;
    public String url;
    public String deviceSerial;
    public int channelNo;
    /** Progress state of a download (2: finished). */
    public int status;
    public int downloadId;
    public long createTime;
    public long startTime;
    public long stopTime;
    /** Selected in the album's edit mode (Kotlin callers write it isChecked, AlbumManager checked). */
    public boolean checked;
    /** Day and time the file was taken, yyyyMMddHHmmss (the album groups by its first 8 characters). */
    public String date;
    /** Its files are being removed (album delete). */
    private boolean deleting;
    /** Removed elsewhere (the preview's delete). */
    private boolean deleted;

    public boolean isChecked() {
        return checked;
    }

    /**
     * Writes the same public field that callers may also set directly, so both ways stay in step.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** True while its files are being removed and once it was removed: the album drops such rows. */
    public boolean isDeleting() {
        return deleting || deleted;
    }

    public void setDeleting(boolean deleting) {
        // Clears only the in-progress flag: a row already marked deleted still reports isDeleting
        // true and stays out of the album.
        this.deleting = deleting;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
