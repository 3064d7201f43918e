/*
 * Shows a month calendar for one device channel, marks the days that have recordings, and returns
 * the day the user picks to the caller. onCreate reads the serial, channel and starting date from
 * the intent, starts a DateLoadTask for that month, and routes the calendar's date-click and
 * month-change callbacks to this activity. Each DateLoadTask merges the day numbers from two
 * queries, marks them on the calendar and records its month in loadedMonths. onMonthChange
 * consults loadedMonths to skip months already loaded. Picking a date other than the starting one
 * sets RESULT_OK with a click_date extra and finishes.
 */
package com.mivarex.mira.playback.calendar;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.videogo.common.HikAsyncTask;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.util.CollectionUtil;
import com.videogo.util.Utils;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.RotateProgressBar;
import com.videogo.widget.TitleBar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import unnamed.ActivityStack;
import unnamed.DeviceManager;
import unnamed.RemoteDateQuery;
import com.mivarex.mira.R;

public class RemoteListCalendarActivity extends RootActivity implements ExCalendarView.OnDateClickListener, ExCalendarView.OnMonthChangeListener {

    private String               deviceSerial;
    private int                  channelNo;
    private DeviceInfoEx         deviceInfo  = null;
    private Date                 queryDate   = null;
    private TitleBar             titleBar;
    private ExCalendarView       calendarView;
    private int                  year;
    private int                  month;
    private int                  day;
    private RotateProgressBar    progressBar;
    private DateLoadTask         loadTask;
    /**
     * Used as a set of loaded months. Keys are year + "/" + month with the 0-based Calendar month,
     * the value repeats the key, and only afterWork adds entries.
     */
    private HashMap<String, String> loadedMonths = new HashMap();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().putTaggedActivity(getLocalClassName(), this);
        setContentView(R.layout.remote_list_calender);
        // The extras are expected to carry queryDate; its day, month and year become the selection
        // that onDateClick compares against. channelNo falls back to 1 when absent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            deviceSerial = extras.getString("deviceSerial");
            channelNo = extras.getInt("channelNo", 1);
            queryDate = (Date) extras.getSerializable("queryDate");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(queryDate);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
            deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        }
        // Without a network only a toast is shown and no days are marked; each later month change
        // checks the network again.
        if (NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
            loadTask = new DateLoadTask();
            loadTask.execute(new Date[]{queryDate});
        } else {
            showToast(R.string.no_network_connection_search_fail);
        }
        titleBar = (TitleBar) findViewById(R.id.title);
        calendarView = (ExCalendarView) findViewById(R.id.calendar_view);
        titleBar.setTitle(getResources().getString(R.string.cal));
        calendarView.setDate(queryDate.getTime());
        progressBar = new RotateProgressBar(this);
        titleBar.addRightViewAtStart(progressBar, 0);
        ((LinearLayout.LayoutParams) progressBar.getLayoutParams()).rightMargin = Utils.dip2px(this, 13);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
        calendarView.setOnDateChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
    }

    @Override
    public final void onDateClick(int year, int month, int day) {

        // Clicking the day the screen was opened with leaves it open. Any other day, even in the
        // same month, ends the activity with a result.
        if(RemoteListCalendarActivity.this.day != day || year != this.year || month != this.month){
            Intent intent = new Intent();
            // month is passed straight to GregorianCalendar, so it is handled as 0-based, the same
            // as the Calendar.MONTH value stored in onCreate.
            intent.putExtra("click_date", new GregorianCalendar(year, month, day).getTime());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final void onMonthChange(int year, int month) {
        if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
            showToast(R.string.no_network_connection_search_fail);
            return;
        }
        // months that were already loaded are not queried again
        String key = year + "/" + month;
        // A month enters loadedMonths only when its load finishes, so flipping back to a month
        // whose load was cancelled or is still running queries it again.
        if (loadedMonths.containsKey(key)) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // The load is keyed on the first day of the month, and DateLoadTask derives the year and
        // month from this date again in afterWork.
        calendar.set(year, month, 1);
        // Only one load is tracked at a time; the previous one is cancelled before the new month's
        // task starts.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new DateLoadTask();
        loadTask.execute(new Date[]{calendar.getTime()});
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    // Collects the days of a month that have recordings and marks them in the calendar
    final class DateLoadTask extends HikAsyncTask {
        private Date          date;
        private volatile boolean   cancelled = false;
        /**
         * Holds day-of-month numbers. afterWork unboxes each element as an Integer, so both
         * queries must return Integer days.
         */
        private Set loadedDays = new HashSet();

        @Override
        public final Object doWork(Object[] objArr) {
            Date[] dateArr = (Date[]) objArr;

            date = dateArr[0];
            Set remoteDateSerialSet = null;
            Set remoteDateDbSet = null;
            try {
                RemoteDateQuery.getInstance();
                remoteDateSerialSet = RemoteDateQuery.queryDaysBySerial(deviceSerial, channelNo, date);
            } catch (Exception localE) {
                localE.printStackTrace();

            }
            try {
                RemoteDateQuery.getInstance();
                remoteDateDbSet = RemoteDateQuery.queryDaysByDevice(deviceInfo, channelNo, date);

            } catch (Exception localE) {
                localE.printStackTrace();
            }
            if (CollectionUtil.isNotEmpty(remoteDateSerialSet)) {
                loadedDays.addAll(remoteDateSerialSet);
            }
            if (CollectionUtil.isNotEmpty(remoteDateDbSet)) {
                loadedDays.addAll(remoteDateDbSet);
            }
            // The result is always 0, so afterWork's outcome depends only on cancelled.
            return Integer.valueOf(0);
        }

        @Override
        public final void afterWork(Object result) {
            Integer i = (Integer) result;
            // The progress bar is hidden and the month cached only on this path.
            if (!cancelled && i.intValue() == 0) {
                if (CollectionUtil.isNotEmpty(loadedDays)) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    Iterator iter = loadedDays.iterator();
                    while (iter.hasNext()) {
                        int calday = (Integer) iter.next();
                        calendarView.markDay(year, month, calday);
                    }
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                // Same key format as onMonthChange. The month is cached even when no days were
                // found or both queries failed, so it is not queried again.
                String key = year + "/" + month;
                if (!RemoteListCalendarActivity.this.loadedMonths.containsKey(key)) {
                    RemoteListCalendarActivity.this.loadedMonths.put(key, key);
                }
            }
        }
    }
}
