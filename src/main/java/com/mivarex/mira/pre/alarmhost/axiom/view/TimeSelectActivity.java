/*
 * Lets the user pick a delay or duration in seconds, either from a fixed preset list or from a
 * wheel picker, and returns it to the caller. onCreate reads the type, the current value and the
 * allowed range from the intent. It builds the entry list with one trailing custom entry, titles
 * the screen by type and prepares a picker sized to the range. Taps and picker results move a
 * single selection among the entries. handleBack reads that selection and then finishes silently,
 * asks for confirmation, or sets RESULT_OK with the chosen seconds.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.activity.AlarmTimePickerBuilder;
import com.mivarex.mira.pre.alarmhost.axiom.model.TimeSelectInfo;
import com.mivarex.mira.util.StringUtils;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.TimeSelectAdapter;
import unnamed.WheelTimePicker;

public class TimeSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, WheelTimePicker.OnPickListener {
    private ListView listView;
    private TitleBar titleBar;
    private LinearLayout tipLayout;
    private TextView tipView;

    private TimeSelectAdapter adapter;
    /**
     * Preset entries within the range followed by exactly one custom entry; it is handed to the
     * adapter, and each change to it here is followed by notifyDataSetChanged.
     */
    private List<TimeSelectInfo> timeInfos = new ArrayList<>();

    private WheelTimePicker<String> picker;

    /**
     * Allowed bounds in seconds from the intent; rangeMax also decides whether the picker has an
     * hour column (at 3600 or more) and how onTimeSet combines the picked values.
     */
    private int rangeMin, rangeMax;
    /**
     * Value awaiting confirmation in the limit dialog; it is read only when confirm is pressed, so
     * a reused dialog returns the latest pending value.
     */
    private int pendingTime;

    private AlertDialog limitDialog;

    /**
     * Preset values in seconds; only those within rangeMin..rangeMax inclusive become list
     * entries.
     */
    private static final int[] presetTimes = new int[]{5, 10, 30, 60, 90, 120, 240};

    /**
     * Value passed in by the caller, or -1 when none; handleBack finishes without calling
     * setResult when the selection still equals it.
     */
    private int selectTime;
    /**
     * Caller's screen type: it picks the title and tip text, and type 6 adds the long-timeout
     * confirmation in handleBack.
     */
    private int selectType;

    /**
     * Seed for the picker, set only when the incoming value matches no preset; -1 means the picker
     * starts at one minute and one second.
     */
    private int initialTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_select);

        // Defaults are type 1, no current value, and a range of 0 to Integer.MAX_VALUE, which
        // makes the picker below use the hour layout.
        selectType = getIntent().getIntExtra("com.videogoEXTRA_SELECT_TIME_TYPE", 1);
        selectTime = getIntent().getIntExtra("com.videogoEXTRA_SELECT_TIME", -1);
        rangeMin = getIntent().getIntExtra("com.videogoEXTRA_RANGE_MIN", 0);
        rangeMax = getIntent().getIntExtra("com.videogoEXTRA_RANGE_MAX", Integer.MAX_VALUE);

        for (int presetTime : presetTimes) {
            if (presetTime < rangeMin || presetTime > rangeMax) {
                continue;
            }
            TimeSelectInfo info = new TimeSelectInfo();
            info.index = presetTime;
            timeInfos.add(info);
        }
        boolean show = false;
        // Selects the preset equal to the incoming value, if any; show records the match so the
        // custom entry is not also selected.
        if (selectTime != -1) {
            for (TimeSelectInfo info : timeInfos) {
                if (info.index == selectTime) {
                    show = true;
                    info.selected = true;
                    break;
                }
            }
        }

        // The last entry holds a custom time chosen from the picker
        TimeSelectInfo customTime = new TimeSelectInfo();
        customTime.enabled = true;
        // An incoming value that matches no preset, e.g. 45 when 45 is not a preset, is shown on
        // the custom entry and seeds the picker.
        if (selectTime != -1 && !show) {
            customTime.selected = true;
            customTime.index = selectTime;
            initialTime = selectTime;
        }
        timeInfos.add(customTime);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.addBackButton(view -> handleBack());

        listView = (ListView) findViewById(R.id.lv_time);
        tipLayout = (LinearLayout) findViewById(R.id.ly_tip);
        tipView = (TextView) findViewById(R.id.tv_tip);

        // A type outside these cases leaves the layout's own title and tip untouched.
        switch (selectType) {
            case 1:
                titleBar.setTitle(getString(R.string.entry_delay_format, 1));
                tipView.setText(R.string.entry_delay_tip);
                break;
            case 2:
                titleBar.setTitle(getString(R.string.entry_delay_format, 2));
                tipView.setText(R.string.entry_delay_tip);
                break;
            case 4:
                titleBar.setTitleResource(R.string.exit_delay);
                tipView.setText(R.string.entry_delay_tip);
                break;
            case 5:
                titleBar.setTitleResource(R.string.perimeter_alarm_delay_time);
                tipView.setText(R.string.perimeter_defend_tip);
                break;
            case 3:
                titleBar.setTitleResource(R.string.alarm_radio_continue_time);
                tipLayout.setVisibility(View.GONE);
                break;
            case 6:
                titleBar.setTitleResource(R.string.timeout_defend_area);
                tipLayout.setVisibility(View.GONE);
                break;
        }

        // Below one hour the picker has minute and second columns, and the seed is split
        // accordingly, e.g. 150 gives 2 minutes and 30 seconds.
        if (rangeMax < 3600) {
            AlarmTimePickerBuilder builder = new AlarmTimePickerBuilder().setContext(this).setMinuteSecondMax(rangeMax).create()
                    .setOnPickListener(this);
            if (initialTime != -1) {
                int minute = initialTime / 60;
                int second = initialTime - minute * 60;
                builder.setMinuteSecond(minute, second);
            } else {
                builder.setMinuteSecond(1, 1);
            }
            picker = builder.picker;
        } else {
            AlarmTimePickerBuilder builder = new AlarmTimePickerBuilder().setContext(this).setHourMinuteSecondMax(rangeMax).create()
                    .setOnPickListener(this);
            // The hour layout splits the seed into three parts, e.g. 3725 gives 1 hour, 2 minutes
            // and 5 seconds.
            if (initialTime != -1) {
                int hour = initialTime / 3600;
                int minute = (initialTime - hour * 3600) / 60;
                int second = initialTime - hour * 3600 - minute * 60;
                builder.setHourMinuteSecond(hour, minute, second);
            } else {
                builder.setHourMinuteSecond(0, 1, 1);
            }
            picker = builder.picker;
        }

        adapter = new TimeSelectAdapter(this, timeInfos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Routes system back through the same result logic as the title bar back button.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Acts on the first selected entry only. An unchanged value finishes without a result, and a
     * type 6 value above 599 waits on the confirmation dialog. Any other value is returned with
     * RESULT_OK. With nothing selected the screen just finishes.
     */
    void handleBack() {
        boolean pend = false;
        for (TimeSelectInfo info : timeInfos) {
            if (info.selected) {
                pend = true;
                if (info.index == selectTime) {
                    finish();
                    return;
                }
                // A long defend area timeout needs confirmation first
                if (info.index > 599 && selectType == 6) {
                    pendingTime = info.index;
                    showLimitDialog();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("com.videogoEXTRA_SELECT_TIME", info.index);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
        }
        if (!pend) {
            finish();
        }
    }

    /**
     * Builds the dialog once and reuses it; confirming returns pendingTime with RESULT_OK, while
     * cancel only closes the dialog and leaves the screen open for another choice.
     */
    private void showLimitDialog() {
        if (limitDialog == null) {
            limitDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.time_out_limit_tip)
                    .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.putExtra("com.videogoEXTRA_SELECT_TIME", pendingTime);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.hc_public_cancel, null)
                    .create();
        }
        limitDialog.show();
    }

    /**
     * A tap on the already selected preset does nothing. A tap on the custom entry only opens the
     * picker, leaving the selection as it is until onTimeSet accepts a value. A tap on any other
     * entry makes it the only selection.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TimeSelectInfo timeInfo = timeInfos.get(position);
        if (timeInfo.selected && !timeInfo.enabled) {
            return;
        }
        if (timeInfo.enabled) {
            picker.show();
            return;
        }
        clearSelection();
        timeInfo.selected = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Unselects every entry and zeroes the custom entry's value, so tapping a preset drops a
     * previously picked custom time.
     */
    private void clearSelection() {
        for (TimeSelectInfo info : timeInfos) {
            info.selected = false;
            if (info.enabled) {
                info.index = 0;
            }
        }
    }

    @Override
    public void onTimeSet(int hour, int min, int sec) {
        int seconds;
        if (rangeMax >= 3600) {
            seconds = hour * 3600 + min * 60 + sec;
        } else {
            seconds = hour * 60 + min;
        }
        if (seconds > rangeMax) {
            showToast(getString(R.string.max_time_range_format, StringUtils.formatDuration(rangeMax)));
            return;
        }
        if (seconds < rangeMin) {
            showToast(getString(R.string.min_time_range_format, StringUtils.formatDuration(rangeMin)));
            return;
        }
        clearSelection();
        for (TimeSelectInfo info : timeInfos) {
            if (info.enabled) {
                info.index = seconds;
                info.selected = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Dismissing the picker keeps whatever selection existed before it opened.
     */
    @Override
    public void onPickCancelled() {

    }
}
