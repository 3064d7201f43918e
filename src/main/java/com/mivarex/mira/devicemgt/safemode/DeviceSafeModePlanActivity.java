package com.mivarex.mira.devicemgt.safemode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.main.RootActivity;

import java.util.List;

import unnamed.DeviceManager;

/**
 * The device's safe-mode schedule (opened by the settings page's defence plan row with
 * EXTRA_DEVICE_ID = the serial): one row per entry of DeviceInfoEx.safeModePlans; a row opens
 * DeviceSafeModePlanSetActivity on that entry (EXTRA_INDEX), Add opens it for a new entry. That
 * page saves the whole list on the cloud and puts it on the device; coming back, the list is shown
 * again from the device.
 */
public class DeviceSafeModePlanActivity extends RootActivity {

    private static final int REQUEST_SET_PLAN = 1;

    private String deviceSerial;
    private LinearLayout listView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_safemode_plan);
        setTitle(R.string.safemode_plan_title);
        deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        if (DeviceManager.getInstance().getDeviceBySerial(deviceSerial) == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        listView = (LinearLayout) findViewById(R.id.safemode_plan_list);
        emptyView = (TextView) findViewById(R.id.safemode_plan_empty);
        findViewById(R.id.safemode_plan_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceSafeModePlanActivity.this, DeviceSafeModePlanSetActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial);
                // a new entry: now, every day, at home (the set page changes each of them)
                DeviceSafeModePlan plan = new DeviceSafeModePlan();
                java.util.Calendar now = java.util.Calendar.getInstance();
                plan.time = String.format(java.util.Locale.US, "%1$02d:%2$02d",
                        now.get(java.util.Calendar.HOUR_OF_DAY), now.get(java.util.Calendar.MINUTE));
                plan.days = "1,2,3,4,5,6,7";
                plan.safeMode = "AT_HOME";
                intent.putExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN", plan);
                startActivityForResult(intent, REQUEST_SET_PLAN);
            }
        });
        showPlans();
    }

    private void showPlans() {
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        List<DeviceSafeModePlan> plans = device == null ? null : device.safeModePlans;
        listView.removeAllViews();
        int count = plans == null ? 0 : plans.size();
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < count; i++) {
            final int index = i;
            DeviceSafeModePlan plan = plans.get(i);
            TextView row = new TextView(this);
            row.setPadding(24, 24, 24, 24);
            row.setText(plan.time + "  " + modeName(plan.safeMode) + "  " + (plan.days == null ? "" : plan.days));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DeviceSafeModePlanActivity.this, DeviceSafeModePlanSetActivity.class);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial);
                    intent.putExtra("com.videogo.EXTRA_INDEX", index);
                    startActivityForResult(intent, REQUEST_SET_PLAN);
                }
            });
            listView.addView(row);
        }
    }

    private String modeName(String safeMode) {
        if ("AT_HOME".equals(safeMode)) {
            return getString(R.string.safemode_at_home);
        }
        if ("OUT_DOOR".equals(safeMode)) {
            return getString(R.string.safemode_out_door);
        }
        if ("AT_SLEEP".equals(safeMode)) {
            return getString(R.string.safemode_asleep);
        }
        return safeMode == null ? "" : safeMode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET_PLAN && resultCode == RESULT_OK) {
            // the set page has already put the saved list on the device
            showPlans();
        }
    }
}
