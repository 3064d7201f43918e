/*
 * Edits one scheduled safe-mode plan for a device and saves the device's whole plan list. The plan
 * is either a new one supplied in the intent (mode 1) or a copy of the existing plan at
 * EXTRA_INDEX (mode 2). onCreate resolves the device through DeviceManager, fills the time, days
 * and mode rows from mPlan, and routes row taps to onClick. Time edits come back through onTimeSet
 * and day edits through onActivityResult from CameraAlarmDateSetting, and both write into mPlan.
 * The confirm button rejects overlapping plans; otherwise it submits the rebuilt list with
 * ProgressTask and, on success, returns mPlan (plus the index when editing).
 */
package com.mivarex.mira.devicemgt.safemode;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mivarex.mira.R;
import com.mivarex.mira.cameraalarm.CameraAlarmDateSetting;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;
import unnamed.ProgressTask;

public class DeviceSafeModePlanSetActivity extends RootActivity implements TimePickerDialog.OnTimeSetListener, View.OnClickListener {
    private TitleBar mTitleBar;
    private ViewGroup mTimeLayout, mDateLayout;
    private TextView mTimeState, mDateState;
    private ViewGroup mAtHomeLayout, mOutDoorLayout, mAsleepLayout;
    private CheckBox mAtHomeCheckbox, mOutDoorCheckbox, mAsleepCheckbox;

    /**
     * Device being configured; its safeModePlans list is the baseline that mPlans points at and
     * that the submitted list is built from.
     */
    DeviceInfoEx mDeviceInfoEx;
    List<DeviceSafeModePlan> mPlans;
    /**
     * 1 when adding the plan passed in by the caller, 2 when editing the plan at index. It decides
     * both how the list is rebuilt and whether the index is returned.
     */
    int mode;
    /**
     * Working plan that every edit writes into; it is null when no device was found.
     */
    DeviceSafeModePlan mPlan;
    int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_safemode_plan_set_page);

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTimeLayout = (ViewGroup) findViewById(R.id.time_layout);
        mDateLayout = (ViewGroup) findViewById(R.id.date_layout);
        mTimeState = (TextView) findViewById(R.id.time_state);
        mDateState = (TextView) findViewById(R.id.date_state);
        mAtHomeLayout = (ViewGroup) findViewById(R.id.at_home_layout);
        mAtHomeCheckbox = (CheckBox) findViewById(R.id.at_home_checkbox);
        mOutDoorLayout = (ViewGroup) findViewById(R.id.out_door_layout);
        mOutDoorCheckbox = (CheckBox) findViewById(R.id.out_door_checkbox);
        mAsleepLayout = (ViewGroup) findViewById(R.id.asleep_layout);
        mAsleepCheckbox = (CheckBox) findViewById(R.id.asleep_checkbox);

        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        mDeviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        // With no matching device, finish() is requested but the setup below still runs with mPlan
        // left null, so the null checks on mPlan further down matter.
        if (mDeviceInfoEx == null) {
            showToast(R.string.device_have_not_added);
            finish();
        } else {
            mPlans = mDeviceInfoEx.safeModePlans;
            if (getIntent().hasExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN")) {
                mPlan = getIntent().getParcelableExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN");
                mode = 1;
            } else {
                index = getIntent().getIntExtra("com.videogo.EXTRA_INDEX", 0);
                // A copy, so edits made here do not touch the plan held on mDeviceInfoEx until the
                // server accepts the new list; EXTRA_INDEX defaults to 0.
                mPlan = mPlans.get(index).copy();
                mode = 2;
            }
        }

        mTitleBar.setTitle(R.string.setting);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlap check runs before anything is sent, so a clashing schedule never
                // reaches ProgressTask.
                if (checkPlanTimeDuplicate()) {
                    new AlertDialog.Builder(DeviceSafeModePlanSetActivity.this)
                            .setMessage(R.string.safemode_plan_duplicate)
                            .setPositiveButton(R.string.i_know, null)
                            .show();
                } else {
                    // A fresh list keeps the device's own list unchanged until the call succeeds:
                    // add mode appends mPlan, edit mode replaces the entry at index.
                    List<DeviceSafeModePlan> newPlans = new ArrayList<DeviceSafeModePlan>(mPlans);
                    if (mode == 1) {
                        newPlans.add(mPlan);
                    } else {
                        newPlans.set(index, mPlan);
                    }
                    // ProgressTask gets the device serial and mode and receives the new list
                    // through execute; only a true result closes the screen.
                    new ProgressTask<List<DeviceSafeModePlan>, Void, Boolean>(DeviceSafeModePlanSetActivity.this, mDeviceInfoEx.getDeviceSerial(), mode) {
                        @Override
                        public void onResult(Boolean result) {
                            super.onResult(result);
                            if (result) {
                                Intent rc = new Intent();
                                // The caller receives the edited plan, and its position in edit
                                // mode, so it can update its own list.
                                rc.putExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN", mPlan);
                                if (mode == 2) {
                                    rc.putExtra("com.videogo.EXTRA_INDEX", index);
                                }
                                DeviceSafeModePlanSetActivity.this.setResult(RESULT_OK, rc);
                                DeviceSafeModePlanSetActivity.this.finish();
                            }
                        }
                    }.execute(newPlans);
                }
            }
        });

        if (mPlan != null){
            mTimeState.setText(mPlan.time);
            mDateState.setText(describeDays(mPlan.days));
            updateModeCheckboxes(mPlan.safeMode);
        }

        mTimeLayout.setOnClickListener(this);
        mDateLayout.setOnClickListener(this);
        mAtHomeLayout.setOnClickListener(this);
        mOutDoorLayout.setOnClickListener(this);
        mAsleepLayout.setOnClickListener(this);
    }

    /**
     * At most one checkbox ends up checked for a known mode string; any other value, including
     * null, clears all three.
     */
    private void updateModeCheckboxes(String state) {
        mAtHomeCheckbox.setChecked("AT_HOME".equals(state));
        mOutDoorCheckbox.setChecked("OUT_DOOR".equals(state));
        mAsleepCheckbox.setChecked("AT_SLEEP".equals(state));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Each mode row writes its mode string into mPlan and then refreshes the checkboxes,
            // so the stored value and the UI stay in step.
            case R.id.at_home_layout:
                mPlan.safeMode = "AT_HOME";
                updateModeCheckboxes(mPlan.safeMode);
                break;
            case R.id.out_door_layout:
                mPlan.safeMode = "OUT_DOOR";
                updateModeCheckboxes(mPlan.safeMode);
                break;
            case R.id.asleep_layout:
                mPlan.safeMode = "AT_SLEEP";
                updateModeCheckboxes(mPlan.safeMode);
                break;
            case R.id.time_layout:
                if (mPlan != null){
                    // Time is kept as "HH:mm", so "07:30" opens a 24-hour picker at hour 7, minute
                    // 30.
                    String[] hourMinutes = mPlan.time.split(":");
                    new TimePickerDialog(this, this,
                            Integer.parseInt(hourMinutes[0]),
                            Integer.parseInt(hourMinutes[1]),
                            true).show();
                }
                break;
            case R.id.date_layout:
                openDateSetting();
                break;
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Zero-pads to the same "HH:mm" form the picker parsing expects: 9 and 5 become "09:05".
        mPlan.time = String.format("%1$02d:%2$02d", hourOfDay, minute);
        mTimeState.setText(mPlan.time);
    }

    /**
     * Plan days are 1-based, while CameraAlarmDateSetting is handed each day minus one, e.g.
     * "1,3,5" becomes "0,2,4". An empty or null value is passed through unchanged.
     */
    private void openDateSetting() {
        if (mPlan != null) {
            String dateState = mPlan.days;
            if (!TextUtils.isEmpty(dateState)){
                String[] items = dateState.split(",");
                for (int i=0; i<items.length; i++) {
                    items[i] = String.valueOf(Integer.parseInt(items[i])-1);
                }
                dateState = TextUtils.join(",", items);
            }
            Intent intent = new Intent(this, CameraAlarmDateSetting.class);
            intent.putExtra("com.videogo.EXTRA_ALARM_DATE", dateState);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Reports a clash only when another plan with a different id has the same time, a different
     * safe mode and at least one shared day. Same-mode plans at the same time are allowed.
     * Example: mPlan 08:00 AT_HOME on "1,2" against 08:00 OUT_DOOR on "2,6" returns true because
     * day 2 is shared.
     */
    private boolean checkPlanTimeDuplicate() {
        String plans[] = mPlan.days.split(",");
        for (DeviceSafeModePlan plan : mPlans) {
            // skip self
            if (plan.id == mPlan.id) {
                continue;
            }
            // skip if time differs
            if (!plan.time.equals(mPlan.time)){
                continue;
            }
            // skip if same mode planned
            if (plan.safeMode.equals(mPlan.safeMode)) {
                continue;
            }
            // check if days overlapped
            String days[] = plan.days.split(",");
            for (String p : plans) {
                for (String d : days) {
                    if (p.equals(d)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK updates mPlan, so backing out of the day picker keeps the old days.
        if (resultCode == RESULT_OK) {
            String dates = data.getStringExtra("com.videogo.EXTRA_ALARM_DATE");
            if (!TextUtils.isEmpty(dates)){
                String[] items = dates.split(",");
                for (int i=0; i<items.length; i++) {
                    // Reverses the shift made in openDateSetting: a returned "0,2,4" is stored as
                    // "1,3,5".
                    items[i] = String.valueOf(Integer.parseInt(items[i])+1);
                }
                dates = TextUtils.join(",", items);
            }
            mPlan.days = dates;
            mDateState.setText(describeDays(mPlan.days));
        }
    }

    /**
     * Maps 1-based day numbers to labels, 1 Monday through 7 Sunday, joined with the localized
     * separator. The exact lists for every day, weekdays and weekend each get a single word
     * instead. Null input returns null.
     */
    private String describeDays(String dates){
        if (dates == null) {
            return null;
        }
        if (dates.equalsIgnoreCase("1,2,3,4,5,6,7")) {
            return getString(R.string.everyday);
        }
        if (dates.equalsIgnoreCase("1,2,3,4,5")) {
            return getString(R.string.workday);
        }
        if (dates.equalsIgnoreCase("6,7")) {
            return getString(R.string.weekend);
        }
        StringBuffer buffer = new StringBuffer();
        String[] day = dates.split(",");
        if (day.length > 0) {
            String separator = getString(R.string.day_separator);
            for (int i = 0; i < day.length; i++) {
                int d;
                try {
                    // An entry that is not a number is treated as day 1, Monday.
                    d = Integer.parseInt(day[i]);
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                    d = 1;
                }
                String daystr = "";
                // Zero or negative numbers are skipped, while numbers above 7 add a separator
                // followed by an empty label.
                if (d > 0) {
                    if (buffer.length() > 0){
                        buffer.append(separator);
                    }
                    switch (d) {
                        case 1:
                            daystr = getString(R.string.monday);
                            break;
                        case 2:
                            daystr = getString(R.string.tuesday);
                            break;
                        case 3:
                            daystr = getString(R.string.wednesday);
                            break;
                        case 4:
                            daystr = getString(R.string.thursday);
                            break;
                        case 5:
                            daystr = getString(R.string.friday);
                            break;
                        case 6:
                            daystr = getString(R.string.saturday);
                            break;
                        case 7:
                            daystr = getString(R.string.sunday);
                            break;
                    }
                    buffer.append(daystr);
                }
            }
        }
        return buffer.toString();
    }

}
