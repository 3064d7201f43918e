/*
 * Shows and edits one alarm-host output (relay): its name, its linkage type and how long it stays
 * on. The output item arrives as a serializable extra, and its capability info decides which rows
 * appear. Renaming and choosing a zone open other screens, and their results go to the device at
 * once through submitConfig. A changed non-zone linkage or a new duration is only held in pending
 * fields until the user leaves; hideLoading then sends both in one request and finishes once it
 * succeeds. Each successful request puts the updated item into the activity result.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.activity.AlarmTimePickerBuilder;
import com.mivarex.mira.pre.alarmhost.axiom.model.OutputItemInfo;
import com.mivarex.mira.pre.alarmhost.axiom.model.RelayTypeInfo;
import com.mivarex.mira.util.StringUtils;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigOutputInfo;
import com.videogo.pre.http.bean.isapi.constant.LinkageType;
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;
import unnamed.IsapiRepository;
import unnamed.RelayTimeAdapter;
import unnamed.WheelTimePicker;
import android.content.pm.ActivityInfo;

public class OutputSettingActivity extends BaseAxiomActivity implements View.OnClickListener, AdapterView.OnItemClickListener, WheelTimePicker.OnPickListener {

    private String deviceSerial;

    /**
     * Read from AxiomHubDataManager in onCreate, like hasPermission below. When permissionLimited
     * is set and hasPermission is not, both click handlers show a no-permission toast and do
     * nothing else.
     */
    private boolean permissionLimited;

    private boolean hasPermission;

    @BindView(R.id.ly_time)
    LinearLayout mLyTime;

    @BindView(R.id.device_name)
    TextView mTvName;

    @BindView(R.id.ly_device_name)
    LinearLayout mLyDeviceName;

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.lv_relay)
    ListView mLvRelay;

    @BindView(R.id.ly_relay_type)
    LinearLayout mLyRelayType;

    @BindView(R.id.setting_icon)
    ImageView mIvArrow;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    private OutputItemInfo outputItem;

    private List<RelayTypeInfo> relayTypes = new ArrayList<>();

    private RelayTimeAdapter relayAdapter;

    private WheelTimePicker<String> timePicker;

    /**
     * -1 means no new duration has been picked; onTimeSet sets it only to a value inside the
     * capability's min and max.
     */
    private int pendingDurationValue = -1;

    /**
     * Zone linked to the output. onCreate seeds it from the first zone event, and
     * ZoneListActivity's result replaces it before a mode 2 submit.
     */
    private int pendingZoneId = -1;

    /**
     * Linkage value to send when leaving; hideLoading resets it to null and sets it only when the
     * selected type differs from the saved linkage.
     */
    private String pendingLinkage;

    private String pendingName;

    private String pendingZoneName;

    /**
     * Set by submitConfig and read again in the response callback, so it always holds the mode of
     * the most recently submitted request.
     */
    private int mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_output_setting);
        ButterKnife.bind(this);
        deviceSerial = AxiomHubDataManager.getInstance().deviceSerial;
        permissionLimited = AxiomHubDataManager.getInstance().permissionLimited;
        hasPermission = AxiomHubDataManager.getInstance().hasPermission;
        outputItem = (OutputItemInfo) getIntent().getSerializableExtra("com.videogoEXTRA_OUTPUT_ITEM");
        if (outputItem.capInfo != null && outputItem.capInfo.linkage != null) {
            // Each comma-separated option in the linkage capability becomes one selectable relay
            // type. For the zone type, the first zone event supplies its index, and the name of
            // the matching zone status supplies its name.
            String[] types = outputItem.capInfo.linkage.opt.split(",");
            if (types.length != 0) {
                String[] t = types;
                int len = types.length;
                for (int i = 0; i < len; ++i) {
                    RelayTypeInfo info = new RelayTypeInfo();
                    info.linkageType = LinkageType.getLinkageType(t[i]);
                    if (outputItem.info.zoneEvent != null && outputItem.info.zoneEvent.size() > 0 && info.linkageType == LinkageType.ZONE) {
                        info.index = outputItem.info.zoneEvent.get(0);
                        pendingZoneId = info.index;
                        // Look up the name of the linked zone
                        Iterator iterator = AxiomHubDataManager.getInstance().zoneStatusList.iterator();
                        while (iterator.hasNext()) {
                            ZoneStatusInfo zone = (ZoneStatusInfo) iterator.next();
                            if (zone.status.id != info.index)
                                continue;
                            info.name = zone.status.name;
                            break;
                        }
                    }
                    relayTypes.add(info);
                }
            }
        }
        // Selects the entry whose value equals the saved linkage: only the first match, or none if
        // nothing matches.
        for (Object info : relayTypes) {
            if (TextUtils.equals(((RelayTypeInfo) info).linkageType.getValue(), outputItem.info.linkage)) {
                ((RelayTypeInfo) info).enabled = true;
                break;
            }
        }
        // Without a saved name, both the title and the name row show relay_name_format filled with
        // the output id.
        mTitleBar.setTitle(TextUtils.isEmpty(outputItem.info.name) ? getString(R.string.relay_name_format, outputItem.info.id) : outputItem.info.name);
        mTvName.setText(TextUtils.isEmpty(outputItem.info.name) ? getString(R.string.relay_name_format, outputItem.info.id) : outputItem.info.name);
        // The title bar back button takes the same save-or-finish path as the hardware back key.
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                hideLoading();
            }
        });
        // With no linkage options the relay section is hidden and relayAdapter stays null, so
        // onItemClick cannot run.
        if (relayTypes.size() == 0) {
            mLyRelayType.setVisibility(View.GONE);
        } else {
            mLyRelayType.setVisibility(View.VISIBLE);
            relayAdapter = new RelayTimeAdapter(this, relayTypes);
            mLvRelay.setAdapter(relayAdapter);
            mLvRelay.setOnItemClickListener(this);
        }
        // The time row and the picker exist only when a duration capability is present. onClick
        // relies on this, because a GONE row receives no clicks.
        if (outputItem.capInfo != null && outputItem.capInfo.duration != null) {
            mLyTime.setVisibility(View.VISIBLE);
            mTvTime.setText(StringUtils.formatTime(outputItem.info.duration));
            // Durations of an hour or more get a picker with an hour column
            if (outputItem.capInfo.duration.max < 3600) {
                timePicker = new AlarmTimePickerBuilder().setContext(this).minuteSecondRange(outputItem.capInfo.duration.max).init().setColumnFlags(1, 1).setOnPickListener(this).picker;
            } else {
                timePicker = new AlarmTimePickerBuilder().setContext(this).hourMinuteSecondRange(outputItem.capInfo.duration.max).init().setColumnFlags(0, 1, 1).setOnPickListener(this).picker;
            }
        } else {
            mLyTime.setVisibility(View.GONE);
        }
        // The arrow is shown under the same condition that onClick checks before it allows
        // renaming.
        mIvArrow.setVisibility(outputItem.capInfo == null || outputItem.capInfo.name == null ? View.GONE : View.VISIBLE);
        mLyTime.setOnClickListener(this);
        mLyDeviceName.setOnClickListener(this);
    }

    // Saves a changed linkage or duration before leaving, otherwise just finishes
    final void hideLoading() {
        // The list keeps at most one entry enabled, because onItemClick and the zone success path
        // both clear the list before setting one. So this loop finds at most one changed linkage.
        boolean flag = false;
        pendingLinkage = null;
        Iterator iterator = relayTypes.iterator();
        while (iterator.hasNext()) {
            RelayTypeInfo info = (RelayTypeInfo) iterator.next();
            if (info.enabled && !TextUtils.equals(info.linkageType.getValue(), outputItem.info.linkage)) {
                flag = true;
                pendingLinkage = info.linkageType.getValue();
            }
        }
        // The duration counts as changed only when one was picked and it differs from the saved
        // value. For example, picking the original 30 again leaves nothing to send.
        if (pendingDurationValue != -1 && pendingDurationValue != outputItem.info.duration) {
            flag = true;
        }
        // If the save fails, finish is not reached: the screen stays open and the pending values
        // are kept.
        if (flag) {
            submitConfig(3);
            return;
        } else {
            finish();
            return;
        }
    }

    // option 1: rename, 2: link to a zone, 3: save current settings and finish
    private void submitConfig(int option) {
        mode = option;
        // Each mode starts from outputItem.info.copy() and overwrites only its own fields. The
        // local outputItem is changed only in onSuccess, after the device has accepted the
        // request.
        ConfigOutputInfo entity = new ConfigOutputInfo();
        if (mode == 1) {
            entity.Output = outputItem.info.copy();
            entity.Output.name = pendingName;
        } else if (mode == 3) {
            entity.Output = outputItem.info.copy();
            if (!TextUtils.isEmpty(pendingLinkage)) {
                entity.Output.linkage = pendingLinkage;
            }
            if (pendingDurationValue != -1) {
                entity.Output.duration = pendingDurationValue;
            }
        } else {
            // Mode 2 replaces the whole zone event list with the one picked zone and sets the
            // linkage to ZONE.
            entity.Output = outputItem.info.copy();
            List<Integer> zoneEvent = new ArrayList<>();
            zoneEvent.add(pendingZoneId);
            entity.Output.zoneEvent = zoneEvent;
            entity.Output.linkage = LinkageType.ZONE.getValue();
        }
        // Both the success path and the error paths dismiss this dialog.
        showWaitingDialog();
        IsapiRepository.setOutputConfig(deviceSerial, outputItem.info.id, entity).asyncRemote(new AxiomListener(this) {
            @Override
            public final void handleError(Throwable throwable) {
                handleException((BaseException) throwable);
            }

            @Override
            public final void onError(BaseException object) {
                handleException(object);
            }

            // Both error callbacks end here: the base listener's error handling runs, then the
            // dialog closes. No local state changes and the screen stays open.
            private void handleException(BaseException throwable) {
                super.handleError(throwable);
                OutputSettingActivity.this.dismissWaitingDialog();
            }

            @Override
            public final void onSuccess(Object value) {
                OutputSettingActivity.this.dismissWaitingDialog();
                // Rename and zone changes only set the result and keep the screen open. Only mode
                // 3 calls finish.
                if (mode == 1) {
                    outputItem.info.name = pendingName;
                    mTvName.setText(pendingName);
                    mTitleBar.setTitle(pendingName);
                    Intent intent = new Intent();
                    intent.putExtra("com.videogoEXTRA_OUTPUT_ITEM", outputItem);
                    setResult(RESULT_OK, intent);
                } else {
                    if (mode == 2) {
                        if (outputItem.info.zoneEvent != null) {
                            outputItem.info.zoneEvent.clear();
                            outputItem.info.zoneEvent.add(pendingZoneId);
                        } else {
                            outputItem.info.zoneEvent = new ArrayList<>();
                            outputItem.info.zoneEvent.add(pendingZoneId);
                        }
                        outputItem.info.linkage = LinkageType.ZONE.getValue();
                        // Mirrors the device in the list: the zone entry alone is selected, and it
                        // carries the picked zone's id and name.
                        clearRelaySelection();
                        for (Object info : relayTypes) {
                            if (((RelayTypeInfo) info).linkageType == LinkageType.ZONE) {
                                ((RelayTypeInfo) info).enabled = true;
                                ((RelayTypeInfo) info).index = pendingZoneId;
                                ((RelayTypeInfo) info).name = pendingZoneName;
                                break;
                            }
                        }
                        relayAdapter.notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.putExtra("com.videogoEXTRA_OUTPUT_ITEM", outputItem);
                        setResult(RESULT_OK, intent);
                        return;
                    }
                    // Mode 3 applies the same pending values it sent, so the returned item matches
                    // what the device now holds.
                    if (!TextUtils.isEmpty(pendingLinkage)) {
                        outputItem.info.linkage = pendingLinkage;
                    }
                    if (pendingDurationValue != -1) {
                        outputItem.info.duration = pendingDurationValue;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("com.videogoEXTRA_OUTPUT_ITEM", outputItem);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        hideLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (permissionLimited && !hasPermission) {
            showToast(R.string.no_permission);
            return;
        }
        RelayTypeInfo info = relayTypes.get(position);
        // The zone type is never toggled here. Picking goes through ZoneListActivity (request 2),
        // which preselects the current zone only when zone linkage is active and gets -1
        // otherwise.
        if (info.linkageType == LinkageType.ZONE) {
            int showZoneId = -1;
            if (info.enabled && outputItem.info.zoneEvent != null && outputItem.info.zoneEvent.size() > 0)
                showZoneId = outputItem.info.zoneEvent.get(0);
            Intent intent = new Intent(this, ZoneListActivity.class);
            intent.putExtra("com.videogoEXTRA_ZONE_ID", showZoneId);
            startActivityForResult(intent, 2);
        } else if (!info.enabled) {
            clearRelaySelection();
            info.enabled = true;
            relayAdapter.notifyDataSetChanged();
        }
    }

    private void clearRelaySelection() {
        Iterator iterator = relayTypes.iterator();
        while (iterator.hasNext()) {
            RelayTypeInfo info = (RelayTypeInfo) iterator.next();
            info.enabled = false;
        }
    }

    @Override
    public final void onTimeSet(int hour, int minute, int second) {
        // With a max of 3600 or more, the values are hours, minutes and seconds: 1, 2, 3 gives
        // 3723. Below that, only the first two are combined as first*60 + second: 2 and 30 give
        // 150.
        int duration = outputItem.capInfo.duration.max >= 3600 ? hour * 3600 + minute * 60 + second : hour * 60 + minute;
        // An out-of-range pick shows the limit in a toast and leaves both pendingDurationValue and
        // the shown time unchanged.
        if (duration > outputItem.capInfo.duration.max) {
            showToast(getString(R.string.max_time_range_format, StringUtils.formatTime(outputItem.capInfo.duration.max)));
        } else if (duration < outputItem.capInfo.duration.min) {
            showToast(getString(R.string.min_time_range_format, StringUtils.formatTime(outputItem.capInfo.duration.min)));
        } else {
            pendingDurationValue = duration;
            mTvTime.setText(StringUtils.formatTime(duration));
        }
    }

    @Override
    public final void onPickCancelled() {
    }

    @Override
    public void onClick(View view) {
        if (permissionLimited && !hasPermission) {
            showToast(R.string.no_permission);
            return;
        }
        if (view.getId() == R.id.ly_time) {
            timePicker.show();
        } else if (view.getId() == R.id.ly_device_name) {
            // Renaming needs a name capability, whose min and max go to ModifyNameActivity
            // (request 1) as its range.
            if (outputItem.capInfo == null || outputItem.capInfo.name == null) {
                return;
            }
            Intent intent = new Intent(this, ModifyNameActivity.class);
            intent.putExtra("com.videogoEXTRA_RANGE_MIN", outputItem.capInfo.name.min);
            intent.putExtra("com.videogoEXTRA_RANGE_MAX", outputItem.capInfo.name.max);
            intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", outputItem.info.name);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns a new name and request 2 returns a zone id and name, and each is
        // submitted at once. A cancelled result changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            pendingName = data.getStringExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME");
            submitConfig(1);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            pendingZoneId = data.getIntExtra("com.videogoEXTRA_ZONE_ID", -1);
            pendingZoneName = data.getStringExtra("com.videogo.EXTRA_NAME");
            submitConfig(2);
        }
    }
}
