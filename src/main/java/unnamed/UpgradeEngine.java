/*
 * Holds the progress of each package download in one place, where the download writes it and the
 * task reads it. Each DownloadTask owns one DownloadStatus, created with the task, and
 * downloadedSize is volatile so a reader on another thread sees the latest count.
 */
package unnamed;

/**
 * Downloads firmware packages for device upgrades. A DeviceUpgradeTask keeps the download of its
 * package as a DownloadTask and reads the progress from its status.
 */
public class UpgradeEngine {

    /** Progress of one download. */
    public static class DownloadStatus {
        /** Bytes written so far. */
        public volatile long downloadedSize;
    }

    /** The download of one package. */
    public static class DownloadTask {
        public final DownloadStatus status = new DownloadStatus();
    }
}
