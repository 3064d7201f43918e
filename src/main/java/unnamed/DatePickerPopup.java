/*
 * Shows a focusable calendar popup, sized and placed by screen orientation, and reports a tapped
 * date to a DateSelectListener when it differs from the date the popup opened on. When built with
 * a CameraInfoEx, it loads the days that have recordings for the opening month and the month
 * before in a CalendarDataTask, marks them on the ExCalendarView, and stores each loaded month in
 * dateLabels. Paging the calendar to a month not yet loaded cancels the running task and starts a
 * new one. Both listener fields are public and read only when their event fires, so they can be
 * set after construction.
 */
package unnamed;

import com.mivarex.mira.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.common.NetworkManager;
import com.videogo.constant.Constant;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.CollectionUtil;
import com.videogo.util.Utils;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The popup is itself the date-click and month-change listener of its calendar view, registered at
 * the end of the constructor.
 */
public final class DatePickerPopup implements ExCalendarView.OnDateClickListener, ExCalendarView.OnMonthChangeListener {
    private Activity activity;
    public PopupWindow popupWindow;
    private TitleBar titleBar;
    private ExCalendarView calendarView;
    /**
     * Day, zero-based month and year of the date the popup opened on; onDateClick compares each
     * tap against them.
     */
    private int selectedDay;
    private int selectedMonth;
    private int selectedYear;
    public DateSelectListener listener;
    public DismissListener dismissListener;
    int channelNo;
    String cameraId;
    DeviceInfoEx deviceInfo = null;
    /**
     * Used as a set: keys are "yyyy/MM" labels of months whose record days were already fetched,
     * each value equal to its key, so onMonthChange can skip a second fetch.
     */
    ArrayMap<String, String> dateLabels = new ArrayMap<>();
    /**
     * When true, loadDates runs no query and the task marks no days.
     */
    boolean fetchDisabled = false;
    /**
     * The single fetch kept at a time; onMonthChange cancels it and replaces it.
     */
    private CalendarDataTask fetchTask;
    private ProgressBar progressBar;
    /**
     * 1 when the popup was opened for a camera, 0 otherwise; in mode 0 a month change starts no
     * fetch.
     */
    private int cameraMode = 0;
    private int popupMode;

    public interface DismissListener {
        void onDismiss2();
    }

    public interface DateSelectListener {
        void onDateSelected(PopupWindow popupWindow, Date date);
    }


    /**
     * Builds and shows the popup at once, so rootView must already be in a window. date must be
     * non-null: its time seeds the calendar and its day, month and year become the selection
     * baseline. Any caller other than a CameraInfoEx turns record-day loading off.
     */
    public DatePickerPopup(Activity activity, ViewGroup rootView, int mode, Date date, Object caller) {
        this.activity = activity;
        this.popupMode = mode;
        this.fetchDisabled = false;

        LayoutInflater layoutInflater = (LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup view = (ViewGroup)layoutInflater.inflate(R.layout.calendar_popup_layout, null, true);

        titleBar = (TitleBar)view.findViewById(R.id.title);
        calendarView = (ExCalendarView)view.findViewById(R.id.calendar_view);

        // The top of the visible frame serves as the status bar height, which is subtracted from
        // the screen height below.
        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait gives a square as wide as the screen.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                    displayMetrics.widthPixels, true);
        } else {
            if (Constant.c) {
                // Width starts at 400 dp capped by the usable height; height is half the usable
                // height but never below that width; the final width is height * 15 / 14.
                int popupWindowWidth = Utils.dip2px(this.activity, 400.0F);
                if (popupWindowWidth > displayMetrics.heightPixels - statusBarHeight) {
                    popupWindowWidth = displayMetrics.heightPixels - statusBarHeight;
                }

                int popupWindowHeight = (displayMetrics.heightPixels - statusBarHeight) / 2;
                if (popupWindowHeight < popupWindowWidth) {
                    popupWindowHeight = popupWindowWidth;
                }

                // Example: 1080 px screen height, 60 px status bar and 400 dp = 800 px leave the
                // width at 800 (below 1020); height 1020 / 2 = 510 is raised to 800, so the width
                // becomes 800 * 15 / 14 = 857.
                popupWindowWidth = popupWindowHeight * 15 / 14;
                popupWindow = new PopupWindow(view, popupWindowWidth, popupWindowHeight, true);
            } else {
                // Otherwise the popup takes half the screen width and the whole height under the
                // status bar.
                popupWindow = new PopupWindow(view, displayMetrics.widthPixels / 2,
                        displayMetrics.heightPixels - statusBarHeight, true);
            }
        }

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Every dismissal, including the cancel button below, is forwarded to dismissListener when
        // one is set.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss2();
                }
            }
        });

        // Placement follows the same orientation split as the sizing; below API 24 the popup is
        // placed with showAtLocation, and from 24 the portrait and plain landscape cases use
        // showAsDropDown with the same gravity.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT < 24)
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            else popupWindow.showAsDropDown(rootView, 0, 0, Gravity.BOTTOM);
        } else if (Constant.c) {
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            if (Build.VERSION.SDK_INT >= 24) {
                popupWindow.showAsDropDown(rootView, 0, 0, Gravity.CENTER);
            }
        } else if (Build.VERSION.SDK_INT < 24)
            popupWindow.showAtLocation(rootView, Gravity.END, 0, 0);
        else popupWindow.showAsDropDown(rootView, 0, 0, Gravity.END);

        // Listeners are attached only at the end, so setting the date here cannot reach
        // onMonthChange or onDateClick.
        calendarView.setDate(date.getTime());

        // title bar and cancel button

        titleBar.setTitle(R.string.select_date);
        titleBar.setBackgroundColor(this.activity.getResources().getColor(R.color.c8));
        titleBar.setTextColor(this.activity.getResources().getColor(R.color.c11));

        ImageView cancelButton = new ImageView(this.activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelButton.setImageResource(R.drawable.dialog_cancel_selector);
        cancelButton.setLayoutParams(layoutParams);
        // The cancel button goes first among the title bar's right-hand views, 10 dp in; it only
        // dismisses and reports no date.
        titleBar.addRightViewAtStart(cancelButton, Utils.dip2px(this.activity, 10.0F));

        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // The month is stored zero-based, the same way GregorianCalendar in onDateClick takes it.
        Calendar parsedCalendar = Calendar.getInstance();
        parsedCalendar.setTime(date);
        selectedDay = parsedCalendar.get(Calendar.DAY_OF_MONTH);
        selectedMonth = parsedCalendar.get(Calendar.MONTH);
        selectedYear = parsedCalendar.get(Calendar.YEAR);
        if (caller != null && caller instanceof CameraInfoEx) {
            cameraId = ((CameraInfoEx)caller).getDeviceSerial();
            channelNo = ((CameraInfoEx)caller).getChannelNo();
            // The device looked up by serial is what loadDates passes to getRecordDays.
            deviceInfo = DeviceManager.getInstance().getDeviceBySerial(cameraId);
            // The first fetch covers the opening month and the month before; the progress bar
            // added next stays visible until afterWork hides it.
            fetchTask = new CalendarDataTask();
            fetchTask.execute(new Date[] { date });
            progressBar = new ProgressBar(this.activity);
            titleBar.addRightView(this.progressBar, 0);

            Drawable indeterminateDrawable =
                    this.activity.getResources().getDrawable(R.drawable.loading_progress);
            indeterminateDrawable.setBounds(0, 0, indeterminateDrawable.getIntrinsicWidth(), indeterminateDrawable.getIntrinsicHeight());
            progressBar.setIndeterminateDrawable(indeterminateDrawable);
            // The cast relies on addRightView having given the bar LinearLayout parameters, which
            // are then sized to the drawable with a 13 dp left margin.
            LinearLayout.LayoutParams progressBarLayoutParams =
                    (LinearLayout.LayoutParams)progressBar.getLayoutParams();
            progressBarLayoutParams.width = indeterminateDrawable.getIntrinsicWidth();
            progressBarLayoutParams.height = indeterminateDrawable.getIntrinsicHeight();
            progressBarLayoutParams.leftMargin = Utils.dip2px(this.activity, 13.0F);
            cameraMode = 1;
        } else {
            cameraMode = 0;
        }

        calendarView.setOnDateChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
    }

    /**
     * doWork fetches record days through loadDates and afterWork applies them to the calendar
     * view. A new instance is made for each fetch, so its day sets start empty.
     */
    class CalendarDataTask extends HikAsyncTask {
        private Date currentDate;
        private Date previousDate;
        private volatile boolean cancelled = false;
        /**
         * Day-of-month numbers with records in currentDate's month and in previousDate's month.
         */
        private Set<Integer> currentDays = new HashSet();
        private Set<Integer> previousDays = new HashSet();

        CalendarDataTask() {
        }

        @Override
        public final Object doWork(Object[] dates) {
            return loadDates((Date[]) dates);
        }

        @Override
        public final void afterWork(Object finalDates) {
            // loadDates always returns 0, so the result check passes whenever loading finished.
            Integer resultCode = (Integer) finalDates;

            if (!cancelled && resultCode == 0) {
                if (CollectionUtil.isNotEmpty(currentDays)) {
                    Calendar calendarInstance = Calendar.getInstance();
                    calendarInstance.setTime(currentDate);
                    // Despite the names, mDay holds the year and mYear holds the zero-based month,
                    // in the order calendarView.markDay expects.
                    int mDay = calendarInstance.get(Calendar.YEAR);
                    int mYear = calendarInstance.get(Calendar.MONTH);

                    for (Integer day : currentDays) {
                        calendarView.markDay(mDay, mYear, day);
                    }

                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                // Labels use the zero-padded yyyy/MM form that onMonthChange builds. They are
                // stored even when no days were found, so a month without records is not fetched
                // again.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
                String currentDateTag = dateFormat.format(currentDate);
                if (!dateLabels.containsKey(currentDateTag)) {
                    dateLabels.put(currentDateTag, currentDateTag);
                }

                if (CollectionUtil.isNotEmpty(previousDays)) {
                    Calendar calendarInstance = Calendar.getInstance();
                    calendarInstance.setTime(previousDate);
                    int mDay = calendarInstance.get(Calendar.YEAR);
                    int mYear = calendarInstance.get(Calendar.MONTH);

                    for (Integer day : previousDays) {
                        calendarView.markDay(mDay, mYear, day);
                    }
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                dateFormat = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
                // With fetching disabled previousDate equals currentDate, so this label is already
                // present and nothing is added.
                String previousDateTag = dateFormat.format(previousDate);
                if (!dateLabels.containsKey(previousDateTag)) {
                    dateLabels.put(previousDateTag, previousDateTag);
                }

            }
        }

        /**
         * Only the first date is used. Current-month days come from getRecordDays; the previous
         * month takes the union of getRecordDaysBySerial and getRecordDays. A query that throws is
         * logged and counts as no days.
         */
        private Integer loadDates(Date... dates) {
            currentDate = dates[0];
            previousDate = dates[0];

            Set<Integer> daysWithVideos = null;
            RemoteDateQuery remoteDateQuery = null;
            if (!fetchDisabled) {
                try {
                    remoteDateQuery = RemoteDateQuery.getInstance();
                    Set<Integer> recordDays = remoteDateQuery.getRecordDays(deviceInfo, channelNo, currentDate);
                    daysWithVideos = recordDays;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (CollectionUtil.isNotEmpty(daysWithVideos)) {
                    currentDays.addAll(daysWithVideos);
                }

                Calendar calendarInstance = Calendar.getInstance();
                calendarInstance.setTime(previousDate);
                // Calendar.add rolls the year back when needed, so a January date yields December
                // of the year before.
                calendarInstance.add(Calendar.MONTH, -1);
                previousDate = calendarInstance.getTime();

                Set<Integer> cameraDays;
                try {
                    remoteDateQuery = RemoteDateQuery.getInstance();
                    cameraDays = remoteDateQuery.getRecordDaysBySerial(cameraId, channelNo, previousDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    cameraDays = null;
                }

                try {
                    remoteDateQuery = RemoteDateQuery.getInstance();
                    daysWithVideos = remoteDateQuery.getRecordDays(deviceInfo, channelNo, previousDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    daysWithVideos = null;
                }

                if (CollectionUtil.isNotEmpty(cameraDays)) {
                    this.previousDays.addAll(cameraDays);
                }

                if (CollectionUtil.isNotEmpty(daysWithVideos)) {
                    this.previousDays.addAll(daysWithVideos);
                }

            }

            return 0;
        }
    }

    @Override
    public void onMonthChange(int year, int month) {

        // Without network only a toast is shown and the month stays unloaded, so paging back to it
        // later tries again.
        if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
            Utils.showToast(activity, R.string.no_network_connection_search_fail);
        } else {
            if (cameraMode == 0) {
                return;
            }

            // Builds the same key as afterWork's format: month index 8 gives "/09", month index 9
            // gives "/10".
            String dateLabel = year + (month + 1 > 9 ? "/" : "/0") + (month + 1);
            if (dateLabels.containsKey(dateLabel)) {
                return;
            }

            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.set(year, month, 1);
            if (fetchTask != null) {
                // The previous task is cancelled and dropped before the new one starts, keeping a
                // single fetch.
                fetchTask.cancel(true);
                fetchTask = null;
            }

            this.fetchTask = new CalendarDataTask();
            fetchTask.execute(new Date[] { dateCalendar.getTime() });
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onDateClick(int year, int month, int day) {
        // Tapping the opening date again reports nothing; any other day becomes a Date at local
        // midnight and is passed along with the popup, which stays open for the listener to
        // dismiss.
        if (selectedDay != day || year != selectedYear || month != selectedMonth) {
            GregorianCalendar calendar = new GregorianCalendar(year, month, day);
            Date date = calendar.getTime();
            if (listener != null) {
                listener.onDateSelected(popupWindow, date);
            }
        }
    }
}
