/*
 * Builds its whole view tree once in init: a header, a weekday row and a fixed 6x7 grid whose
 * cells read their day number from their tag when tapped. All state lives in shownMonth,
 * selectedDate and markedDays, and every setter funnels into refresh, which rewrites the text,
 * tag, background and colour of all 42 cells. Paging changes shownMonth and refreshes before the
 * month listener runs. A day tap rebuilds selectedDate, refreshes, then calls the date listener
 * and then the select listener.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Month calendar: a header with the previous/next month buttons and the month title, then a grid
 * of seven columns (Sunday first) with the days of the shown month. Days marked through
 * {@link #markDay(int, int, int)} (days that hold records) are drawn highlighted. Tapping a day calls
 * the date listener ({@link OnDateClickListener}) and the select listener ({@link OnSelectDateListener}); paging
 * to another month calls the month listener ({@link OnMonthChangeListener}). Months are zero-based, as in Calendar.
 */
public class ExCalendarView extends LinearLayout {

    /** Called with the day the user tapped. */
    public interface OnDateClickListener {
        void onDateClick(int year, int month, int day);
    }

    /** Called when the user pages to another month. */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /**
     * Receives the very Calendar the view keeps for drawing, not a copy; a later tap replaces it
     * with a new object.
     */
    public interface OnSelectDateListener {
        void onSelectDate(Calendar cal);
    }

    /**
     * ARGB text colours: marked days, then today.
     */
    private static final int MARKED_COLOR = 0xFF1E88E5;
    private static final int TODAY_COLOR = 0xFFFF7043;

    /** First day of the shown month. */
    private final Calendar shownMonth = Calendar.getInstance();
    /** The selected day, null until one is set or tapped. */
    private Calendar selectedDate;
    /** Marked days as "year/month/day". */
    private final Set<String> markedDays = new HashSet<String>();

    private boolean showToday = true;
    private boolean showSelection = true;
    /**
     * Null until set, so the selected day shows no background by default.
     */
    private Drawable selectedBackground;

    private OnDateClickListener dateChangeListener;
    private OnMonthChangeListener monthChangeListener;
    private OnSelectDateListener selectDateListener;

    private TextView titleView;
    private LinearLayout gridLayout;
    /**
     * Six rows of seven cover any month: 31 days starting in the last column end at index 36.
     */
    private TextView[] dayViews = new TextView[42];

    public ExCalendarView(Context context) {
        super(context);
        init();
    }

    public ExCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Keeps shownMonth on day 1 at midnight, which refresh relies on to find the weekday of
        // the first.
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(shownMonth);

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(getContext());
        previous.setText("<");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviousMonth();
            }
        });
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        Button next = new Button(getContext());
        next.setText(">");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextMonth();
            }
        });
        header.addView(previous, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekRow = new LinearLayout(getContext());
        weekRow.setOrientation(HORIZONTAL);
        // getShortWeekdays is indexed by the Calendar day constants 1 to 7, so the loop puts
        // Sunday first whatever the locale's first weekday is.
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(weekdays[i]);
            weekRow.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        gridLayout = new LinearLayout(getContext());
        gridLayout.setOrientation(VERTICAL);
        for (int row = 0; row < 6; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            for (int col = 0; col < 7; col++) {
                final TextView dayView = new TextView(getContext());
                dayView.setGravity(Gravity.CENTER);
                // Padding is in raw pixels, not dp.
                dayView.setPadding(0, 12, 0, 12);
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        // Cells outside the month carry a null tag, so tapping them does nothing.
                        if (tag instanceof Integer) {
                            onDayClicked((Integer) tag);
                        }
                    }
                });
                dayViews[row * 7 + col] = dayView;
                rowLayout.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            gridLayout.addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(gridLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Fills the grid for the current month.
        refresh();
    }

    private static void clearTime(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    private static String key(int year, int month, int day) {
        // Month 0, day 5 of year Y gives "Y/0/5"; months stay zero-based here.
        return year + "/" + month + "/" + day;
    }

    /** Shows the month of the given time and selects its day. */
    public void setDate(long date) {
        // A new Calendar each call, with its time cleared, so a later day tap does not alter a
        // Calendar the caller passed earlier.
        selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(date);
        clearTime(selectedDate);
        shownMonth.setTimeInMillis(date);
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(shownMonth);
        refresh();
    }

    /** Marks a day (zero-based month) as one that holds data. */
    public void markDay(int year, int month, int day) {
        // Marks add up across months; marking the same day twice collapses in the set.
        markedDays.add(key(year, month, day));
        refresh();
    }

    /** Whether today's date is drawn highlighted. */
    public void setToDayView(boolean show) {
        showToday = show;
        refresh();
    }

    public void setSelectedDateBackground(Drawable drawable) {
        selectedBackground = drawable;
        refresh();
    }

    /** Whether the selected day is drawn with the selection look. */
    public void setSelectView(boolean show) {
        showSelection = show;
        refresh();
    }

    public void setOnDateChangeListener(OnDateClickListener listener) {
        dateChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnSelectDateListener(OnSelectDateListener listener) {
        selectDateListener = listener;
    }

    private void showPreviousMonth() {
        // Calendar.add carries into the year: month 0 minus one becomes month 11 of the previous
        // year, still on day 1.
        shownMonth.add(Calendar.MONTH, -1);
        monthChanged();
    }

    private void showNextMonth() {
        shownMonth.add(Calendar.MONTH, 1);
        monthChanged();
    }

    private void monthChanged() {
        refresh();
        // The listener gets the zero-based month after the grid is already redrawn.
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownMonth.get(Calendar.YEAR), shownMonth.get(Calendar.MONTH));
        }
    }

    /** A tap on a day cell of the shown month. */
    private void onDayClicked(int day) {
        int year = shownMonth.get(Calendar.YEAR);
        int month = shownMonth.get(Calendar.MONTH);
        selectedDate = Calendar.getInstance();
        // clear then set gives midnight of that day with no leftover fields, matching what setDate
        // stores.
        selectedDate.clear();
        selectedDate.set(year, month, day);
        refresh();
        if (dateChangeListener != null) {
            dateChangeListener.onDateClick(year, month, day);
        }
        if (selectDateListener != null) {
            selectDateListener.onSelectDate(selectedDate);
        }
    }

    private void refresh() {
        if (titleView == null) {
            return;
        }
        int year = shownMonth.get(Calendar.YEAR);
        int month = shownMonth.get(Calendar.MONTH);
        // The title shows month + 1 padded to two digits, so month 0 shows "-01".
        titleView.setText(String.format(Locale.getDefault(), "%d-%02d", year, month + 1));
        // Column of day 1: a first falling on Wednesday (DAY_OF_WEEK 4) gives 3, so cell 3 shows
        // "1".
        int firstColumn = shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < dayViews.length; i++) {
            TextView dayView = dayViews[i];
            // With firstColumn 3, cell 0 gives day -2 (blank) and cell 33 gives day 31.
            int day = i - firstColumn + 1;
            if (day < 1 || day > days) {
                dayView.setText("");
                // Clearing the tag makes the click handler ignore this blank cell.
                dayView.setTag(null);
                dayView.setBackground(null);
                continue;
            }
            dayView.setText(String.valueOf(day));
            dayView.setTag(day);
            // Selection is drawn only when enabled and the year, month and day all match, so a
            // selection in another month shows nothing here.
            boolean selected = showSelection && selectedDate != null
                    && selectedDate.get(Calendar.YEAR) == year && selectedDate.get(Calendar.MONTH) == month
                    && selectedDate.get(Calendar.DAY_OF_MONTH) == day;
            boolean isToday = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month
                    && today.get(Calendar.DAY_OF_MONTH) == day;
            dayView.setBackground(selected ? selectedBackground : null);
            // Colour order: a marked day wins over today, and today is coloured only while
            // showToday is on.
            if (markedDays.contains(key(year, month, day))) {
                dayView.setTextColor(MARKED_COLOR);
            } else if (showToday && isToday) {
                dayView.setTextColor(TODAY_COLOR);
            } else {
                dayView.setTextColor(Color.DKGRAY);
            }
        }
    }
}
