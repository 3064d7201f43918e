/*
 * Both queries take the same path: monthOf turns any date into the month's first millisecond and
 * last second, a RemoteFileSearch fetches the recordings in that range, and addDays clips each
 * recording to the month and marks every calendar day it overlaps. Results are sets of
 * day-of-month numbers in the default time zone, empty rather than null when an input is missing
 * or nothing is found. The instance methods only delegate to the static ones.
 */
package unnamed;

import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The days of a month on which a camera channel has recordings, for the playback calendar: the
 * cloud recordings (by device serial) and the recordings on the device itself (SD card or
 * recorder). Each query searches the whole month once and gives the days of month (1..31) that a
 * recording touches.
 */
public final class RemoteDateQuery {

    private static final RemoteDateQuery INSTANCE = new RemoteDateQuery();

    private RemoteDateQuery() {
    }

    public static RemoteDateQuery getInstance() {
        return INSTANCE;
    }

    /** Days of date's month with cloud recordings of the channel. */
    public static Set<Integer> queryDaysBySerial(String deviceSerial, int channelNo, Date date) {
        Set<Integer> days = new HashSet<Integer>();
        if (deviceSerial == null || date == null) {
            return days;
        }
        Calendar[] month = monthOf(date);
        RemoteFileSearch search = new RemoteFileSearch();
        // A non-zero result from the cloud search gives an empty set, the same as a month with no
        // recordings.
        if (search.searchCloudFile(month[0], month[1], deviceSerial, channelNo) != 0) {
            return days;
        }
        for (CloudFile file : search.mCloudFileList) {
            addDays(days, file.getStartMillis(), file.getStopMillis(), month);
        }
        return days;
    }

    /** Days of date's month with recordings on the device for the channel. */
    public static Set<Integer> queryDaysByDevice(DeviceInfoEx deviceInfo, int channelNo, Date date) throws BaseException {
        Set<Integer> days = new HashSet<Integer>();
        if (deviceInfo == null || date == null) {
            return days;
        }
        Calendar[] month = monthOf(date);
        RemoteFileSearch search = new RemoteFileSearch();
        // Its return value is not checked here; a BaseException from it goes on to the caller.
        search.searchLocalFile(deviceInfo, channelNo, month[0], month[1], deviceInfo.getDeviceID());
        for (RemoteFileInfo file : search.mLocalFileList) {
            // A file missing either time is skipped rather than counted as one day.
            if (file.startTime != null && file.stopTime != null) {
                addDays(days, file.startTime.getTimeInMillis(), file.stopTime.getTimeInMillis(), month);
            }
        }
        return days;
    }

    /** Instance form of {@link #queryDaysByDevice} (the date picker holds the instance). */
    public Set<Integer> getRecordDays(DeviceInfoEx deviceInfo, int channelNo, Date date) throws BaseException {
        return queryDaysByDevice(deviceInfo, channelNo, date);
    }

    /** Instance form of {@link #queryDaysBySerial}. */
    public Set<Integer> getRecordDaysBySerial(String deviceSerial, int channelNo, Date date) {
        return queryDaysBySerial(deviceSerial, channelNo, date);
    }

    /** First moment and last second of date's month. */
    private static Calendar[] monthOf(Date date) {
        Calendar start = Calendar.getInstance();
        start.setTime(date);
        // Example: 15 March 14:30 becomes 1 March 00:00:00.000 local time.
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar stop = (Calendar) start.clone();
        // One month later minus one second is the month's last second, e.g. 31 March 23:59:59.000;
        // Calendar handles month lengths and leap years.
        stop.add(Calendar.MONTH, 1);
        stop.add(Calendar.SECOND, -1);
        return new Calendar[] {start, stop};
    }

    /** Adds the days of the month that the span [from, to] touches. */
    private static void addDays(Set<Integer> days, long from, long to, Calendar[] month) {
        // Clipping keeps spans that start in the previous month or end in the next: 28 Feb 23:00
        // to 1 Mar 01:00 only marks day 1.
        long start = Math.max(from, month[0].getTimeInMillis());
        long stop = Math.min(to, month[1].getTimeInMillis());
        // A span wholly outside the month, or with its stop before its start, adds nothing.
        if (stop < start) {
            return;
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(start);
        // The cursor steps from the clipped start to each next midnight: 3 Mar 22:00 to 5 Mar
        // 00:30 marks 3, 4 and 5, and a span ending exactly at midnight also marks that day.
        while (day.getTimeInMillis() <= stop) {
            days.add(day.get(Calendar.DAY_OF_MONTH));
            day.add(Calendar.DAY_OF_MONTH, 1);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
        }
    }
}
