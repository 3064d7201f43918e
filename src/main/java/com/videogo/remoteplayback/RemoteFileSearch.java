/*
 * Keeps the search window and the two result lists shared by the playback screens and the time
 * bar. setSearchDay fixes the window, and each search method replaces one list with a fresh one
 * filled through RemoteListFileCtrl. getPlayBackFile then picks from both lists the file to play.
 * The scroll mappings depend only on the window, and abort is read only when a search starts.
 */
package com.videogo.remoteplayback;

import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.DateTimeUtil;
import com.ys.ysplayer.remoteplayback.RemoteListFileCtrl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The recordings of one camera channel for one day, as the playback screens show them on their
 * time bar: the cloud files and the files on the device (SD card / recorder), found by
 * {@link #searchCloudFile} and {@link #searchLocalFile}. The time bar covers the search window
 * (the chosen day) over the bar's width: a time maps to a scroll offset and back with
 * {@link #getScrollXByTime} and {@link #getTimeByScrollX}.
 */
public class RemoteFileSearch {

    /** Start of the search window (the chosen day, 00:00:00). */
    public Calendar mSearchStartTime;
    /** End of the search window (the chosen day, 23:59:59). */
    public Calendar mSearchStopTime;
    /** Optional window that a playback is kept inside (null: the files' own times). */
    public Calendar mRangeStart;
    public Calendar mRangeEnd;
    /** True once a search over the window has finished. */
    public boolean mSearched;
    /** Set to stop a running search. */
    public volatile boolean abort;

    /**
     * Both lists are replaced, not cleared, when a search starts, so a caller still holding the
     * old list keeps the earlier result.
     */
    public List<CloudFile> mCloudFileList = new ArrayList<CloudFile>();
    public List<RemoteFileInfo> mLocalFileList = new ArrayList<RemoteFileInfo>();

    private final RemoteListFileCtrl fileCtrl = new RemoteListFileCtrl();

    public RemoteFileSearch() {
        setSearchDay(Calendar.getInstance());
    }

    /**
     * Points the search at the day of this time: the window becomes that day, 00:00:00 to
     * 23:59:59. The files found stay (a caller that moves within the same day keeps its result).
     */
    public void setSearchDay(Calendar time) {
        // Works on clones, so the caller's Calendar is never changed; null means today.
        Calendar day = time != null ? (Calendar) time.clone() : Calendar.getInstance();
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Cloned from start so the stop keeps the same date; milliseconds stay 0, so the window is
        // 86,399,000 ms long.
        Calendar stop = (Calendar) start.clone();
        stop.set(Calendar.HOUR_OF_DAY, 23);
        stop.set(Calendar.MINUTE, 59);
        stop.set(Calendar.SECOND, 59);
        mSearchStartTime = start;
        mSearchStopTime = stop;
    }

    /** The device files found (the time bar draws them). */
    public List<RemoteFileInfo> getFileList() {
        return mLocalFileList;
    }

    public boolean hasCloudFile() {
        return mCloudFileList != null && !mCloudFileList.isEmpty();
    }

    public boolean hasLocalFile() {
        return mLocalFileList != null && !mLocalFileList.isEmpty();
    }

    public boolean hasFile() {
        return hasCloudFile() || hasLocalFile();
    }

    private long windowMillis() {
        // At least 1, so the divisions below never divide by zero, even for a window whose stop is
        // not after its start.
        return Math.max(1, mSearchStopTime.getTimeInMillis() - mSearchStartTime.getTimeInMillis());
    }

    /**
     * Scroll offset of the time bar that puts this time under the bar's middle line. The bar is
     * viewWidth wide, with half a screen of margin on each side, so the window spans
     * viewWidth - screenWidth.
     */
    public float getScrollXByTime(long time, int viewWidth, float screenWidth) {
        // Example: a 1080 px screen with 180 px hours gives viewWidth 5400 and span 4320. A bar no
        // wider than the screen cannot scroll, so every time maps to 0.
        float span = viewWidth - screenWidth;
        if (span <= 0) {
            return 0;
        }
        long offset = time - mSearchStartTime.getTimeInMillis();
        // Times before the window clamp to its start and times after it to its end, so the result
        // always lies between 0 and span.
        offset = Math.max(0, Math.min(offset, windowMillis()));
        // Example: 12:00 is 43,200,000 ms in, and 4320 * 43,200,000 / 86,399,000 gives about 2160,
        // the middle of the span.
        return span * offset / windowMillis();
    }

    /** The time under the bar's middle line at this scroll offset (the inverse of the above). */
    public Calendar getTimeByScrollX(int scrollX, float viewWidth, float screenWidth) {
        float span = viewWidth - screenWidth;
        Calendar time = (Calendar) mSearchStartTime.clone();
        if (span <= 0) {
            return time;
        }
        // The ratio is clamped to 0..1, so overscroll past either end yields the window's start or
        // end.
        float ratio = Math.max(0f, Math.min(1f, scrollX / span));
        // Example: scrollX 2160 of span 4320 gives ratio 0.5 and adds 43,199,500 ms, which is
        // 11:59:59.5. The float ratio and the cast drop fractions, so a round trip can land
        // slightly off.
        time.setTimeInMillis(mSearchStartTime.getTimeInMillis() + (long) (ratio * windowMillis()));
        return time;
    }

    /**
     * The file to play from startTime until stopTime: the device or cloud file that covers
     * startTime, or else the first that begins after it; of a device and a cloud file, the one that
     * begins first (the device file when both begin together). Null when no file lies after
     * startTime.
     */
    public RemotePlayBackFile getPlayBackFile(Calendar startTime, Calendar stopTime) {
        long start = startTime.getTimeInMillis();
        int localIndex = -1;
        if (mLocalFileList != null) {
            for (int i = 0; i < mLocalFileList.size(); i++) {
                RemoteFileInfo file = mLocalFileList.get(i);
                // Takes the first device file, in list order, that stops after start; a file
                // ending exactly at start is passed over.
                if (file.stopTime != null && file.stopTime.getTimeInMillis() > start) {
                    localIndex = i;
                    break;
                }
            }
        }
        int cloudIndex = -1;
        if (mCloudFileList != null) {
            for (int i = 0; i < mCloudFileList.size(); i++) {
                Calendar stop = DateTimeUtil.parseCalendar(mCloudFileList.get(i).getStopTime());
                if (stop != null && stop.getTimeInMillis() > start) {
                    cloudIndex = i;
                    break;
                }
            }
        }
        if (localIndex < 0 && cloudIndex < 0) {
            return null;
        }
        RemotePlayBackFile playBackFile = new RemotePlayBackFile();
        Calendar cloudStart = cloudIndex < 0 ? null
                : DateTimeUtil.parseCalendar(mCloudFileList.get(cloudIndex).getStartTime());
        // Example: a device file from 10:00 to 11:00 and a cloud file from 09:30 to 10:30, with
        // start 09:45, picks the cloud file because it starts earlier. With equal starts the <=
        // picks the device file.
        if (localIndex >= 0 && (cloudStart == null
                || mLocalFileList.get(localIndex).startTime.getTimeInMillis() <= cloudStart.getTimeInMillis())) {
            RemoteFileInfo file = mLocalFileList.get(localIndex);
            playBackFile.localFile = file;
            playBackFile.remoteFileInfo = file;
            playBackFile.index = localIndex;
            // The file's own start, which may lie before the requested time.
            playBackFile.startTime = file.startTime;
        } else {
            playBackFile.cloudFile = mCloudFileList.get(cloudIndex);
            playBackFile.index = cloudIndex;
            playBackFile.startTime = cloudStart;
        }
        playBackFile.stopTime = stopTime;
        return playBackFile;
    }

    /**
     * Searches the channel's cloud files between the two times. Returns 0, or the error code of
     * the failed request (the list is then empty).
     */
    public int searchCloudFile(Calendar startTime, Calendar stopTime, String deviceSerial, int channelNo) {
        // A fresh list comes first, so an abort or a failed request leaves it empty. An abort also
        // returns 0, the same as a search that found nothing.
        mCloudFileList = new ArrayList<CloudFile>();
        if (abort) {
            return 0;
        }
        try {
            // Both times go out as DISPLAY_FORMAT text; a null result counts as no files.
            List<CloudFile> files = fileCtrl.queryCloudData(
                    DateTimeUtil.formatDateToString(startTime.getTime(), DateTimeUtil.DISPLAY_FORMAT),
                    DateTimeUtil.formatDateToString(stopTime.getTime(), DateTimeUtil.DISPLAY_FORMAT),
                    deviceSerial, channelNo);
            if (files != null) {
                mCloudFileList.addAll(files);
            }
            return 0;
        } catch (VideoGoNetSDKException e) {
            return e.getErrorCode();
        }
    }

    /** Searches the files on the device for the channel between the two times. */
    public void searchLocalFile(DeviceInfoEx deviceInfo, int channelNo, Calendar startTime, Calendar stopTime,
                                String deviceSerial) throws BaseException {
        // Replaced before the checks, so an abort, a null device or a thrown BaseException all
        // leave the list empty.
        mLocalFileList = new ArrayList<RemoteFileInfo>();
        if (abort || deviceInfo == null) {
            return;
        }
        // Clears any abort flag still set on the controller so this search runs.
        fileCtrl.setAbort(false);
        List<RemoteFileInfo> files = fileCtrl.searchLocalFilesNew(startTime.getTime(), stopTime.getTime(),
                deviceInfo, channelNo, deviceSerial);
        if (files != null) {
            mLocalFileList.addAll(files);
        }
    }
}
