/*
 * Shows and edits one device's weekly alarm schedule, which is split into seven day entries, each
 * holding a list of time ranges. onCreate wires the views and handlers. onResume loads the
 * device's plan, pads it to seven days, sorts it and works on a copy. refreshView and
 * updateButtons redraw the screen from the shared fields defencePlan and selectedWeekPlan. Adding
 * or changing a range opens AddAlarmPlanActivity. Deleting ranges edits the selected day's list in
 * place, then SubmitPlanTask sends the whole plan as JSON in the background and stores it back on
 * the device if the send succeeds.
 */
package com.mivarex.mira.cameraalarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.bean.resp.TimePlanInfo;
import com.videogo.restful.bean.resp.WeekPlan;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.ApiRequestSender;
import unnamed.DeviceManager;
import unnamed.TimePlanAdapter;
import android.content.pm.ActivityInfo;

public class CameraAlarmTimeOpen extends RootActivity implements View.OnClickListener {
    private ListView planListView;
    /**
     * Holds the edit-mode flag and the list of ranges being shown; the handlers below read and
     * write both directly.
     */
    TimePlanAdapter timePlanAdapter;
    View addPlanView;
    Button deletePlanButton;

    /**
     * The day whose ranges are listed. It points into defencePlan's list, so the add, edit and
     * delete handlers all act on this object.
     */
    protected WeekPlan selectedWeekPlan;
    private TextView day1Text;
    private TextView day2Text;
    private TextView day3Text;
    private TextView day4Text;
    private TextView day5Text;
    private TextView day6Text;
    private TextView day7Text;
    private View noDataView;
    /**
     * The working copy made in onResume. Deletions change it in place before it is sent.
     */
    DefencePlanInfo defencePlan;
    DeviceInfoEx deviceInfo;

    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate so the activity does not start in another
        // orientation first.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_time_open);
        TitleBar titleBar = (TitleBar) findViewById(R.id.alarm_time_open_titlebar);
        titleBar.setBackButton(R.drawable.common_title_cancel_selector);
        titleBar.setTitle(R.string.alarm_time_c1_c2);
        titleBar.setBackListener(new View.OnClickListener() {
            public final void onClick(View v) {
                onBackPressed();
            }
        });
        // The right toggle switches edit mode. In edit mode the add row is swapped for the delete
        // button, and the list is redrawn so rows can show their selected state.
        titleBar.setRightToggleButton(getText(R.string.edit_txt), getText(R.string.hc_public_cancel), new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                timePlanAdapter.editMode = isChecked;
                if (isChecked) {
                    addPlanView.setVisibility(View.GONE);
                    deletePlanButton.setVisibility(View.VISIBLE);
                } else {
                    deletePlanButton.setVisibility(View.GONE);
                    addPlanView.setVisibility(View.VISIBLE);
                }
                updateButtons();
                timePlanAdapter.notifyDataSetChanged();
            }
        });
        String deviceId = getIntent().getStringExtra("deviceSerial");
        getIntent().getIntExtra("channelNo", 0);
        // The device is found by the serial passed in the intent. If none is found, deviceInfo
        // stays null and onResume finishes the activity.
        this.deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        CameraAlarmTimeOpen.this.planListView = (ListView) findViewById(R.id.alarm_plan_lsv);
        CameraAlarmTimeOpen.this.addPlanView = findViewById(R.id.add_plan);
        CameraAlarmTimeOpen.this.deletePlanButton = (Button) findViewById(R.id.delete_plan);
        CameraAlarmTimeOpen.this.noDataView = findViewById(R.id.no_data_lly);
        CameraAlarmTimeOpen.this.day1Text = (TextView) findViewById(R.id.day1);
        CameraAlarmTimeOpen.this.day2Text = (TextView) findViewById(R.id.day2);
        CameraAlarmTimeOpen.this.day3Text = (TextView) findViewById(R.id.day3);
        CameraAlarmTimeOpen.this.day4Text = (TextView) findViewById(R.id.day4);
        CameraAlarmTimeOpen.this.day5Text = (TextView) findViewById(R.id.day5);
        CameraAlarmTimeOpen.this.day6Text = (TextView) findViewById(R.id.day6);
        CameraAlarmTimeOpen.this.day7Text = (TextView) findViewById(R.id.day7);
        // Each day label picks the plan at the same position in the sorted list. After onResume
        // pads the list to days 0–6, position k holds weekday k. The size check skips the pick
        // when the list is shorter, and the view is redrawn either way.
        CameraAlarmTimeOpen.this.day1Text.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (defencePlan.getWeekPlans() != null && defencePlan.getWeekPlans().size() > 0) {
                    selectedWeekPlan = defencePlan.getWeekPlans().get(0);
                }
                refreshView();
            }
        });
        CameraAlarmTimeOpen.this.day2Text.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (defencePlan.getWeekPlans() != null && defencePlan.getWeekPlans().size() > 1) {
                    selectedWeekPlan = defencePlan.getWeekPlans().get(1);
                }
                refreshView();
            }
        });
        CameraAlarmTimeOpen.this.day3Text.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (defencePlan.getWeekPlans() != null && defencePlan.getWeekPlans().size() > 2) {
                    selectedWeekPlan = defencePlan.getWeekPlans().get(2);
                }
                refreshView();
            }
        });
        CameraAlarmTimeOpen.this.day4Text.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (defencePlan.getWeekPlans() != null && defencePlan.getWeekPlans().size() > 3) {
                    selectedWeekPlan = defencePlan.getWeekPlans().get(3);
                }
                refreshView();
            }
        });
        CameraAlarmTimeOpen.this.day5Text.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (defencePlan.getWeekPlans() != null && defencePlan.getWeekPlans().size() > 4) {
                    selectedWeekPlan = defencePlan.getWeekPlans().get(4);
                }
                refreshView();
            }
        });
        CameraAlarmTimeOpen.this.day6Text.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (defencePlan.getWeekPlans() != null && defencePlan.getWeekPlans().size() > 5) {
                    selectedWeekPlan = defencePlan.getWeekPlans().get(5);
                }
                refreshView();
            }
        });
        CameraAlarmTimeOpen.this.day7Text.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (defencePlan.getWeekPlans() != null && defencePlan.getWeekPlans().size() > 6) {
                    selectedWeekPlan = defencePlan.getWeekPlans().get(6);
                }
                refreshView();
            }
        });
        CameraAlarmTimeOpen.this.timePlanAdapter = new TimePlanAdapter(this);
        CameraAlarmTimeOpen.this.planListView.setAdapter(timePlanAdapter);
        // In edit mode a tap only flips the row's selected flag and updates the delete count.
        // Otherwise it opens the editor with the row's day, begin and end times, and isModify set
        // to true.
        CameraAlarmTimeOpen.this.planListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (timePlanAdapter.editMode) {
                    selectedWeekPlan.getTimePlan().get(position).setSelected(!selectedWeekPlan.getTimePlan().get(position).isSelected());
                    updateButtons();
                    timePlanAdapter.notifyDataSetChanged();
                    return;
                }
                Intent intent = new Intent(CameraAlarmTimeOpen.this, AddAlarmPlanActivity.class);
                intent.putExtra("deviceSerial", deviceInfo.getDeviceSerial());
                intent.putExtra("day", selectedWeekPlan.getWeekDay());
                intent.putExtra("beginTime", ((TimePlanInfo) timePlanAdapter.getItem(position)).getBeginTime());
                intent.putExtra("endTime", ((TimePlanInfo) timePlanAdapter.getItem(position)).getEndTime());
                intent.putExtra("isModify", true);
                startActivity(intent);
            }
        });
        // A new range is opened without isModify, and with no day extra when no day is selected.
        CameraAlarmTimeOpen.this.addPlanView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Intent intent = new Intent(CameraAlarmTimeOpen.this, AddAlarmPlanActivity.class);
                intent.putExtra("deviceSerial", deviceInfo.getDeviceSerial());
                if (selectedWeekPlan != null) {
                    intent.putExtra("day", selectedWeekPlan.getWeekDay());
                }
                startActivity(intent);
            }
        });
        CameraAlarmTimeOpen.this.deletePlanButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Removing at i shifts later items down by one, so i-- makes the next pass look at
                // the same index again. For example, with rows 0 and 1 both selected: row 0 is
                // removed, i goes back to 0, and the old row 1, now at index 0, is removed too.
                for (int i = 0; i < CameraAlarmTimeOpen.this.selectedWeekPlan.getTimePlan().size(); i++) {
                    if (CameraAlarmTimeOpen.this.selectedWeekPlan.getTimePlan().get(i).isSelected()) {
                        CameraAlarmTimeOpen.this.selectedWeekPlan.getTimePlan().remove(i);
                        i--;
                    }
                }
                // The whole plan is sent, not just the changed day, so the JSON includes every
                // day's current ranges.
                new SubmitPlanTask().execute(new String[]{defencePlan.toJson()});
            }
        });
        // Before any row is selected, the delete label starts with a count of 0.
        CameraAlarmTimeOpen.this.deletePlanButton.setText(getString(R.string.delete_time_plan, new Object[]{Integer.valueOf(0)}));
    }

    public void onResume() {
        super.onResume();
        // Without a device or a stored plan there is nothing to show. The return stops the code
        // below from using null.
        if (this.deviceInfo == null || this.deviceInfo.getDefencePlan() == null) {
            finish();
            return;
        }
        this.defencePlan = this.deviceInfo.getDefencePlan();
        // Padding runs only when the list is null or has fewer than seven entries. It builds one
        // entry per weekday 0–6, reusing the first existing entry with a matching day. Otherwise
        // it makes an empty one. For example, stored days 1 and 4 produce seven entries: those two
        // are reused and five are new. A null time list is replaced by an empty one so later size
        // calls work.
        if (this.defencePlan.getWeekPlans() == null || this.defencePlan.getWeekPlans().size() < 7) {
            List<WeekPlan> weekPlans = new ArrayList();
            List<WeekPlan> oldWeekPlans = this.defencePlan.getWeekPlans();
            for (int i = 0; i < 7; i++) {
                boolean getOk = false;
                if (oldWeekPlans != null) {
                    for (WeekPlan weekPlan : oldWeekPlans) {
                        if (weekPlan.getWeekDay() == i) {
                            if (weekPlan.getTimePlan() == null) {
                                weekPlan.setTimePlan(new ArrayList());
                            }
                            weekPlans.add(weekPlan);
                            getOk = true;
                            break;
                        }
                    }
                }
                if (!getOk) {
                    WeekPlan newWeekPlan = new WeekPlan();
                    newWeekPlan.setWeekDay(i);
                    newWeekPlan.setTimePlan(new ArrayList());
                    weekPlans.add(newWeekPlan);
                }
            }
            this.defencePlan.setWeekPlans(weekPlans);
        }
        sortWeekPlans();
        // The screen works on a copy, and the device is pointed at that copy.
        this.defencePlan = this.defencePlan.newCopy();
        this.deviceInfo.setDefencePlan(this.defencePlan);
        // The old selection is looked up again by weekday, so it refers to an entry in the current
        // list. If that day is missing, the selection is cleared and refreshView picks a day.
        if (this.selectedWeekPlan != null) {
            int selectedDay = this.selectedWeekPlan.getWeekDay();
            this.selectedWeekPlan = null;
            for (WeekPlan weekPlan : this.defencePlan.getWeekPlans()) {
                if (weekPlan.getWeekDay() == selectedDay) {
                    this.selectedWeekPlan = weekPlan;
                    break;
                }
            }
        }
        refreshView();
    }

    /**
     * Sorts the list by weekday in place. For each i, any later entry with a smaller day is
     * swapped into i. For example, [2,0,1] becomes [0,2,1] and then [0,1,2].
     */
    private void sortWeekPlans() {
        for (int i = 0; i < this.defencePlan.getWeekPlans().size(); i++) {
            for (int j = i; j < this.defencePlan.getWeekPlans().size(); j++) {
                if (this.defencePlan.getWeekPlans().get(i).getWeekDay() > this.defencePlan.getWeekPlans().get(j).getWeekDay()) {
                    Collections.swap(this.defencePlan.getWeekPlans(), j, i);
                }
            }
        }
    }

    final void refreshView() {
        for (WeekPlan weekPlan : this.defencePlan.getWeekPlans()) {
            // This picks the first day with a non-null time list, but only when nothing is
            // selected yet. An existing selection is never replaced here; onResume re-points it
            // to the same day in a new plan copy.
            if (!(weekPlan.getTimePlan() == null || this.selectedWeekPlan != null || weekPlan.getTimePlan() == null)) {
                this.selectedWeekPlan = weekPlan;
            }
        }
        // The adapter is given the selected day's own list, so the adapter and the delete handler
        // share one list.
        if (this.selectedWeekPlan != null) {
            this.timePlanAdapter.timePlans = this.selectedWeekPlan.getTimePlan();
            this.timePlanAdapter.notifyDataSetChanged();
        }
        // All labels are cleared before one is set. Weekday 0–6 maps to day1–day7. Any other value
        // leaves no label highlighted.
        if (this.selectedWeekPlan != null) {
            this.day1Text.setSelected(false);
            this.day2Text.setSelected(false);
            this.day3Text.setSelected(false);
            this.day4Text.setSelected(false);
            this.day5Text.setSelected(false);
            this.day6Text.setSelected(false);
            this.day7Text.setSelected(false);
            switch (this.selectedWeekPlan.getWeekDay()) {
                case 0:
                    this.day1Text.setSelected(true);
                    break;
                case 1:
                    this.day2Text.setSelected(true);
                    break;
                case 2:
                    this.day3Text.setSelected(true);
                    break;
                case 3:
                    this.day4Text.setSelected(true);
                    break;
                case 4:
                    this.day5Text.setSelected(true);
                    break;
                case 5:
                    this.day6Text.setSelected(true);
                    break;
                case 6:
                    this.day7Text.setSelected(true);
                    break;
            }
        }
        // The empty view shows when no day is selected or the selected day has no ranges.
        if (this.selectedWeekPlan == null || this.selectedWeekPlan.getTimePlan() == null || this.selectedWeekPlan.getTimePlan().size() <= 0) {
            this.noDataView.setVisibility(View.VISIBLE);
            this.planListView.setVisibility(View.GONE);
        } else {
            this.noDataView.setVisibility(View.GONE);
            this.planListView.setVisibility(View.VISIBLE);
        }
        updateButtons();
    }

    final void updateButtons() {
        // The add row hides in edit mode, with no selection, or once a day has four or more
        // ranges. For example, a day with 4 ranges cannot get a fifth from this screen.
        if (this.timePlanAdapter.editMode || this.selectedWeekPlan == null || this.selectedWeekPlan.getTimePlan().size() >= 4) {
            this.addPlanView.setVisibility(View.GONE);
        } else {
            this.addPlanView.setVisibility(View.VISIBLE);
        }
        // In edit mode the delete button counts the selected rows. With zero it reads a plain
        // delete label and is disabled. With n rows it shows n and is enabled.
        if (this.selectedWeekPlan != null && this.timePlanAdapter.editMode) {
            int hasSubmitTimePlans = 0;
            Iterator iterator = this.selectedWeekPlan.getTimePlan().iterator();
            while (iterator.hasNext()) {
                if (((TimePlanInfo) iterator.next()).isSelected()) {
                    hasSubmitTimePlans++;
                }
            }
            if (hasSubmitTimePlans == 0) {
                this.deletePlanButton.setText(R.string.delete);
                this.deletePlanButton.setEnabled(false);
                return;
            }
            this.deletePlanButton.setText(getString(R.string.delete_time_plan, new Object[]{Integer.valueOf(hasSubmitTimePlans)}));
            this.deletePlanButton.setEnabled(true);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
    }

    /**
     * Sends the plan off the UI thread with a wait dialog showing. errorCode is set in the
     * background and read in onPostExecute after the task finishes.
     */
    final class SubmitPlanTask extends HikAsyncTask {
        private int errorCode;

        @Override
        public final Object doInBackground(Object[] objArr) {
            return submitPlan((String[]) objArr);
        }

        @Override
        public final void onPostExecute(Object obj) {
            Boolean result = (Boolean) obj;
            super.onPostExecute(result);
            CameraAlarmTimeOpen.this.dismissWaitDialog();
            // On success the copy, with the rows already removed, becomes the device's plan, and
            // the view is redrawn.
            if (result.booleanValue()) {
                CameraAlarmTimeOpen.this.deviceInfo.setDefencePlan(CameraAlarmTimeOpen.this.defencePlan);
                CameraAlarmTimeOpen.this.refreshView();
                return;
            }
            // Each known code gets its own message or handler. Any other code shows a generic
            // failure message, with the code passed to showToast as its second argument.
            switch (this.errorCode) {
                case 99991:
                    CameraAlarmTimeOpen.this.showToast(R.string.alarm_time_submit_fail_by_network, 0);
                    return;
                case 99995:
                    CameraAlarmTimeOpen.this.showToast(R.string.alarm_time_submit_fail_by_connect, 0);
                    return;
                case 99997:
                    ActivityUtils.handleSessionError(CameraAlarmTimeOpen.this);
                    return;
                case 99999:
                    CameraAlarmTimeOpen.this.showToast(R.string.alarm_time_submit_fail_by_server, 0);
                    return;
                case 101014:
                    CameraAlarmTimeOpen.this.showToast(R.string.alarm_time_submit_fail_by_password, 0);
                    return;
                case 102003:
                    CameraAlarmTimeOpen.this.showToast(R.string.camera_not_online, 0);
                    return;
                case 106002:
                    ActivityUtils.handleDeviceError((Context) CameraAlarmTimeOpen.this);
                    return;
                default:
                    CameraAlarmTimeOpen.this.showToast(R.string.alarm_time_submit_fail_by_error, this.errorCode);
                    return;
            }
        }

        SubmitPlanTask() {
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            CameraAlarmTimeOpen.this.showWaitDialog();
        }

        /**
         * strings[0] is the plan JSON. The result is TRUE when the send call returns without
         * throwing. A thrown SDK exception logs its stack trace, saves its code and gives FALSE.
         */
        private Boolean submitPlan(String... strings) {
            try {
                ApiRequestSender.getInstance().setDefencePlan(strings[0]);
                return Boolean.TRUE;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                this.errorCode = e.getErrorCode();
                return Boolean.FALSE;
            }
        }
    }
}
