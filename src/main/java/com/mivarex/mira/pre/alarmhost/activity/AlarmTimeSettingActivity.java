/*
 * Lets the user choose a delay or a duration in seconds and hands it back. The type extra picks
 * the title, the presets and whether a maximum applies. The list's rows are the presets followed
 * by one custom row, and the adapter holds which row is selected plus the custom value. Confirm
 * reads the selection, posts the delay event for delay types, and finishes with the value as the
 * result.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.adapter.AlarmTimeSettingAdapter;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmHostDelayEvent;

/**
 * Time setting screen of the alarm screens: picks a time in seconds from a few presets or a custom
 * value (AlarmTimeSettingAdapter's rows) and saves it with the title bar's confirm button.
 * Extras: "key_des_type" 1 = entry delay, 2 = exit delay (both of the subsystem passed as
 * "com.videogo.EXTRA_SYSTEM_INFO"), 3 = alarm duration; "key_origin_value" = the current value.
 * Saving a delay posts AlarmHostDelayEvent(inDelayTime, outDelayTime) with the other delay kept;
 * every save also returns the value as "key_origin_value" in the result.
 */
public class AlarmTimeSettingActivity extends BaseActivity {

    private static final int TYPE_ENTER_DELAY = 1;
    private static final int TYPE_EXIT_DELAY = 2;
    private static final int TYPE_ALARM_DURATION = 3;

    private static final int[] DELAY_TIMES = {10, 30, 60};
    private static final int[] DURATION_TIMES = {30, 60, 180};

    private int type;
    private SubSystemInfo systemInfo;
    private AlarmTimeSettingAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_time_setting_activity);
        Intent intent = getIntent();
        // A missing type counts as entry delay, and a missing original value as 0.
        type = intent.getIntExtra("key_des_type", TYPE_ENTER_DELAY);
        int origin = intent.getIntExtra("key_origin_value", 0);
        systemInfo = intent.getParcelableExtra("com.videogo.EXTRA_SYSTEM_INFO");

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.addBackButton();
        // Type 3 gets the duration title, type 2 the exit title, and any other value the entry
        // title.
        if (type == TYPE_ALARM_DURATION) {
            titleBar.setTitle(R.string.alarm_duration_title);
        } else {
            titleBar.setTitle(type == TYPE_EXIT_DELAY ? R.string.exit_delay : R.string.entry_delay);
        }
        titleBar.addRightButton(getString(R.string.hc_public_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        int[] times = presetTimes();
        // Starts on the custom row (index times.length) and stays there when origin matches no
        // preset. For example, a delay origin of 30 selects row 1, while 45 selects the custom row
        // with 45 as its value.
        int selected = times.length;
        for (int i = 0; i < times.length; i++) {
            if (times[i] == origin) {
                selected = i;
            }
        }
        // Only the entry delay shows a tip.
        String tips = type == TYPE_ENTER_DELAY ? getString(R.string.entry_delay_tip) : null;
        adapter = new AlarmTimeSettingAdapter(times, tips, selected, selected == times.length ? origin : 0);
        ListView listView = (ListView) findViewById(R.id.time_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a preset keeps the adapter's custom value. The custom row opens the
                // input dialog, and any later position does nothing.
                if (position < adapter.times.length) {
                    adapter.setSelectedValue(position, adapter.customValue);
                } else if (position == adapter.times.length) {
                    showCustomDialog();
                }
            }
        });
    }

    /** The presets; for a delay only those within the subsystem's maximum delay (when it has one). */
    private int[] presetTimes() {
        int[] all = type == TYPE_ALARM_DURATION ? DURATION_TIMES : DELAY_TIMES;
        int max = maxValue();
        List<Integer> kept = new ArrayList<>();
        for (int time : all) {
            // A maximum of 0 or less keeps every preset; a maximum of 40, for example, keeps 10
            // and 30.
            if (max <= 0 || time <= max) {
                kept.add(time);
            }
        }
        int[] times = new int[kept.size()];
        for (int i = 0; i < times.length; i++) {
            times[i] = kept.get(i);
        }
        return times;
    }

    private int maxValue() {
        // Durations have no maximum. A delay uses the subsystem's maximum, or none when there is
        // no subsystem.
        return type != TYPE_ALARM_DURATION && systemInfo != null ? systemInfo.getMaxDelayTime() : 0;
    }

    private void showCustomDialog() {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (adapter.customValue > 0) {
            input.setText(String.valueOf(adapter.customValue));
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.host_custom)
                .setView(input)
                .setPositiveButton(R.string.hc_public_confirm, (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    // Empty input or more than six characters is ignored and the selection stays.
                    // At most six digits keeps parseInt within int range.
                    if (TextUtils.isEmpty(text) || text.length() > 6) {
                        return;
                    }
                    int value = Integer.parseInt(text);
                    int max = maxValue();
                    // Values above the maximum are lowered to it; for example, 100 with a maximum
                    // of 40 becomes 40.
                    if (max > 0 && value > max) {
                        value = max;
                    }
                    // Selects the custom row with the new value.
                    adapter.setSelectedValue(adapter.times.length, value);
                })
                .setNegativeButton(R.string.hc_public_cancel, null)
                .show();
    }

    /** The picked value: a preset, or the custom value (0 when none was entered). */
    private int selectedValue() {
        if (adapter.selectedIndex < adapter.times.length) {
            return adapter.times[adapter.selectedIndex];
        }
        return adapter.customValue;
    }

    private void save() {
        int value = selectedValue();
        if (type != TYPE_ALARM_DURATION) {
            // A delay of 0 (custom row with nothing entered) saves nothing and the page stays
            // open. A duration is returned even when 0.
            if (value <= 0) {
                return;
            }
            // The event carries both delays, so the one not being edited keeps the subsystem's
            // current value, or 0 without a subsystem.
            int inDelay = systemInfo != null ? systemInfo.getInDelayTime() : 0;
            int outDelay = systemInfo != null ? systemInfo.getOutDelayTime() : 0;
            if (type == TYPE_EXIT_DELAY) {
                outDelay = value;
            } else {
                inDelay = value;
            }
            EventBus.getDefault().post(new AlarmHostDelayEvent(inDelay, outDelay));
        }
        // Uses the same extra key the screen reads as its starting value.
        setResult(RESULT_OK, new Intent().putExtra("key_origin_value", value));
        finish();
    }
}
