/*
 * Builds the type filter list and then pages through a device's access-control events. Each
 * loadData starts a fresh search with a new id, and loadMoreData continues it from loadedCount.
 * Every request reads the public time-range and type fields at that moment, so callers change them
 * and then call loadData. Each page is mapped into DoorAlarmDataInfo rows and handed to the view
 * as either the first or an appended page.
 */
package com.mivarex.mira.pre.entraceguard;

import android.content.Context;
import android.text.TextUtils;

import com.mivarex.mira.R;
import com.videogo.app.BasePresenter;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.bean.device.entrace.AcsEventCondReq;
import com.videogo.pre.http.bean.device.entrace.AcsEventRes;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.EntraceSelectMainAlarmType;
import com.videogo.pre.model.device.entracedoor.EventTypeInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import unnamed.DeviceRepository;
import unnamed.EntranceDataSource;

/**
 * Loads the access-control events of a device page by page (ISAPI AcsEvent search), for the
 * chosen time range (startTime..endTime, by default the last seven days) and event type
 * (eventType; all events when null or 0/0).
 */
public class EntraceAlarmPresent extends BasePresenter implements EntraceAlarmContract.Present {

    /**
     * Sent as maxResults on each request; the device may return fewer.
     */
    private static final int PAGE_SIZE = 30;

    private final Context context;
    private final EntraceAlarmContract.AlarmView view;

    /**
     * Read on every request, so new values take effect on the next loadData or loadMoreData.
     */
    public Calendar startTime;
    public Calendar endTime;
    public EventTypeInfo eventType;
    /** Index in the type list of the type selected at start. */
    public int selectedIndex;

    /** The search being paged and how many of its events were loaded. */
    private String searchId;
    /**
     * The searchResultPosition of the next page, that is, how many events the device has already
     * returned for searchId.
     */
    private int loadedCount;

    public EntraceAlarmPresent(Context context, EntraceAlarmContract.AlarmView view) {
        super(view);
        this.context = context;
        this.view = view;
        // Default range: end is today at 23:59:59, and start is six days earlier at 00:00:00,
        // giving seven calendar days including today. For example, if today is the 10th, the range
        // runs from the 4th at 00:00:00 to the 10th at 23:59:59.
        endTime = Calendar.getInstance();
        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 59);
        endTime.set(Calendar.SECOND, 59);
        // Cloned so that shifting the start does not move the end.
        startTime = (Calendar) endTime.clone();
        startTime.add(Calendar.DAY_OF_MONTH, -6);
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
    }

    /**
     * Fills types with "all events" and the filter types of the device's model. With
     * defaultIllegal the illegal-card type is selected, else all events.
     */
    public void loadTypeList(DeviceInfoEx device, List<EventTypeInfo> types, boolean defaultIllegal) {
        types.clear();
        // The all-events entry has major and minor 0 and always sits at index 0, which is also the
        // default selection.
        types.add(new EventTypeInfo(0, 0, R.string.entrace_all_event, 0));
        selectedIndex = 0;
        eventType = types.get(0);
        // The remaining entries follow the model's filter order, so selectedIndex for the
        // illegal-card type is its position after the all-events entry.
        for (EntraceSelectMainAlarmType type : EntraceSelectMainAlarmType.getFilterTypeByModel(device.getModel())) {
            EventTypeInfo info = new EventTypeInfo(type.logMajor, type.logMinjor, type.typeName, type.resId);
            types.add(info);
            if (defaultIllegal && type == EntraceSelectMainAlarmType.ILLEGAL_CARD) {
                selectedIndex = types.size() - 1;
                eventType = info;
            }
        }
    }

    /** Starts a new search and shows its first page. */
    public void loadData(String deviceSerial) {
        // A new id makes the device start a fresh search, and resetting loadedCount requests it
        // from position 0.
        searchId = UUID.randomUUID().toString();
        loadedCount = 0;
        load(deviceSerial, true);
    }

    /** Appends the next page of the current search. */
    public void loadMoreData(String deviceSerial) {
        // More was asked for before any search existed, so a new search is started instead.
        if (searchId == null) {
            loadData(deviceSerial);
            return;
        }
        load(deviceSerial, false);
    }

    private static String isapiTime(Calendar calendar) {
        // Formats in the default time zone with its offset, such as +08:00. A new formatter is
        // created per call, so no SimpleDateFormat, which is not thread-safe, is shared; Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(calendar.getTime());
    }

    /** "2024-03-05T08:30:00+08:00" kept as the local time "2024-03-05T08:30:00" the event list reads. */
    private static String logTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Null or empty becomes "", strings of 19 characters or fewer pass through unchanged, and
        // longer ones keep only their first 19 characters.
        return time.length() > 19 ? time.substring(0, 19) : time;
    }

    private void load(final String deviceSerial, final boolean first) {
        final AcsEventCondReq req = new AcsEventCondReq();
        req.searchID = searchId;
        // Example: after pages of 30 and 30, the next request asks from position 60.
        req.searchResultPosition = loadedCount;
        req.maxResults = PAGE_SIZE;
        // A null eventType is sent as 0/0, the same as the all-events entry.
        req.major = eventType == null ? 0 : eventType.logMajor;
        req.minor = eventType == null ? 0 : eventType.logMinor;
        req.startTime = isapiTime(startTime);
        req.endTime = isapiTime(endTime);
        subscribeAsync(Observable.fromCallable(new Callable<AcsEventRes>() {
            @Override
            public AcsEventRes call() throws Exception {
                return new EntranceDataSource(DeviceRepository.getInstance()).getAcsEvents(deviceSerial, req);
            }
        }), new Subscriber<AcsEventRes>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed first page shows the failure view; a failed later page only ends the
                // refresh, so rows already loaded stay.
                if (first) {
                    view.showLoadFailure();
                } else {
                    view.finishRefresh();
                }
            }

            @Override
            public void onNext(AcsEventRes res) {
                List<DoorAlarmDataInfo> page = new ArrayList<>();
                // A null InfoList gives an empty page; it is still delivered, and whether it is
                // the last page is decided by the status.
                if (res.InfoList != null) {
                    for (AcsEventRes.Info info : res.InfoList) {
                        DoorAlarmDataInfo data = new DoorAlarmDataInfo();
                        data.setLogTime(logTime(info.time));
                        data.setLogMajor(info.major);
                        data.setLogMinor(info.minor);
                        data.setCardNo(info.cardNo);
                        data.setName(info.name);
                        page.add(data);
                    }
                }
                // Advances by the rows actually returned, not by PAGE_SIZE. For example, pages of
                // 30 and 12 put the next position at 42.
                loadedCount += page.size();
                // "MORE": the device has further events for this search.
                boolean last = !"MORE".equals(res.responseStatusStrg);
                // Any status other than MORE, null included, marks this page as the last one.
                if (first) {
                    view.showAlarms(page, last);
                } else {
                    view.appendAlarms(page, last);
                }
            }
        });
    }
}
