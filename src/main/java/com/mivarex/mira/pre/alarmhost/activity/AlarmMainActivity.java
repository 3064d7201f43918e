/*
 * Shows a legacy alarm host's subsystems, one text row each, and offers per-subsystem actions from
 * an action sheet. The serial from the intent is kept in deviceId, copied into LocalInfo.loginName
 * for the host's other pages, and used to fetch the list through IAlarmHostBiz. Every fetch clears
 * and refills subSystems and the adapter together. The page registers with EventBus in onCreate
 * and unregisters in onDestroy, and every subscribed event triggers a fresh load. Only one fetch
 * is live at a time, because a new load cancels the previous subscription.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import unnamed.ActionSheet;
import unnamed.AlarmHostDelayEvent;
import unnamed.AlarmStateEvent;
import unnamed.ArmStateEvent;
import unnamed.DefendStatusEvent;
import unnamed.DeviceManager;
import unnamed.LocalInfo;
import unnamed.SubSystemEvent;

/**
 * Main page of a legacy alarm host (opened from the device list by route with the device serial):
 * the host's subsystems with their entry and exit delays, loaded from the cloud. The screens that
 * change the host (adding a detector or subsystem, delays, arming, zone state) post events that
 * reload the list; they come back here with CLEAR_TOP | SINGLE_TOP.
 */
@Route(path = "/device/alarm/alarmMainActivity")
public class AlarmMainActivity extends BaseActivity {

    private TitleBar titleBar;
    private ListView subSystemListView;
    private TextView stateText;
    private ArrayAdapter<String> adapter;
    /**
     * Kept in the same order as the adapter's rows, so a row position indexes this list.
     */
    private final List<SubSystemInfo> subSystems = new ArrayList<>();
    /**
     * The host's serial. It is kept across new intents that carry none.
     */
    private String deviceId;
    /**
     * The fetch in flight. It is cancelled before each new load and on destroy.
     */
    private Subscription loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_main_activity);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        subSystemListView = (ListView) findViewById(R.id.subsystem_lv);
        stateText = (TextView) findViewById(R.id.state_tv);
        titleBar.addBackButton();
        // The host's settings page (voice prompt, name, delete)
        titleBar.addRightButton(getString(R.string.setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No serial extra is passed; setDevice explains how the host's pages find the
                // current host.
                startActivity(new Intent(AlarmMainActivity.this, AlarmHostSettingActivity.class));
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        subSystemListView.setAdapter(adapter);
        subSystemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips any position that has no subsystem behind it.
                if (position < subSystems.size()) {
                    showSubSystemActions(subSystems.get(position));
                }
            }
        });
        // Registered before setDevice starts the first load; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setDevice(getIntent());
    }

    /** Back here with SINGLE_TOP: a serial in the intent switches the host, then the list is reloaded. */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setDevice(intent);
    }

    private void setDevice(Intent intent) {
        // A null intent or a missing extra leaves deviceId as it was, so onNewIntent without a
        // serial just reloads the same host.
        String serial = intent == null ? null : intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        if (serial != null) {
            deviceId = serial;
        }
        // The host's pages (settings, detectors, delays) read the current host from
        // LocalInfo.loginName, as the device list's arming button sets it.
        if (deviceId != null) {
            LocalInfo.getInstance().loginName = deviceId;
        }
        DeviceInfoEx device = deviceId == null ? null : DeviceManager.getInstance().getDeviceBySerial(deviceId);
        // The title falls back from the device's name to the serial, then to an empty string when
        // no serial was ever given.
        titleBar.setTitle(device == null || device.getName() == null ? (deviceId == null ? "" : deviceId) : device.getName());
        loadSubSystems();
    }

    /** Loads the subsystems; the list shows each with its delays, or the failure text. */
    public final void loadSubSystems() {
        // Without a serial there is nothing to fetch, so the failure text is shown.
        if (deviceId == null) {
            showSubSystems(null);
            return;
        }
        // Cancels the previous fetch so an older result can't overwrite a newer one.
        if (loading != null) {
            loading.unsubscribe();
        }
        // The loading text stays until showSubSystems replaces or hides it.
        stateText.setVisibility(View.VISIBLE);
        stateText.setText(R.string.loading);
        loading = BizFactory.create(IAlarmHostBiz.class).getSubSystemList(deviceId)
                .compose(Utils.<List<SubSystemInfo>>applySchedulers())
                .subscribe(new Subscriber<List<SubSystemInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showSubSystems(null);
                    }

                    @Override
                    public void onNext(List<SubSystemInfo> list) {
                        // Each emitted list fully replaces the shown one.
                        showSubSystems(list);
                    }
                });
    }

    /**
     * Both lists are cleared first. A null list (failed fetch or no serial) leaves the page empty
     * with the failure text. An empty list shows the no-subsystem text. Otherwise the state text
     * is hidden.
     */
    private void showSubSystems(List<SubSystemInfo> list) {
        subSystems.clear();
        adapter.clear();
        if (list == null) {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(R.string.load_fail);
            return;
        }
        subSystems.addAll(list);
        for (SubSystemInfo info : list) {
            // Each row is formatted from the name, entry delay and exit delay, in that order.
            adapter.add(getString(R.string.alarm_subsystem_item, info.getSubSystemName(),
                    info.getInDelayTime(), info.getOutDelayTime()));
        }
        stateText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        if (list.isEmpty()) {
            stateText.setText(R.string.alarm_no_subsystem);
        }
    }

    /**
     * A subsystem's actions: learn a detector into it by its serial number, or change its entry (0)
     * or exit (1) delay.
     */
    private void showSubSystemActions(final SubSystemInfo info) {
        ActionSheet.show(this, new String[] {getString(R.string.alarm_add_detector_by_number),
                        getString(R.string.host_in_delay_time), getString(R.string.host_out_delay_time)},
                new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent;
                        // Sheet item 0 adds a detector. Items 1 and 2 map to delay types 0 and 1
                        // through which - 1; for example, tapping the exit item (2) passes 1.
                        if (which == 0) {
                            intent = new Intent(AlarmMainActivity.this, SearchDefendIdActivity.class);
                            // The detector search gets only the subsystem index.
                            intent.putExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", info.getSubsysIdx());
                        } else {
                            intent = new Intent(AlarmMainActivity.this, SystemDelayTimeActivity.class);
                            intent.putExtra("com.videogo.EXTRA_DELAY_TIME_TYPE", which - 1);
                            // The delay page gets the whole subsystem, including its current
                            // delays.
                            intent.putExtra("com.videogo.EXTRA_SYSTEM_INFO", info);
                        }
                        startActivity(intent);
                    }
                });
    }

    /** The subsystems currently shown. */
    public final List<SubSystemInfo> getSubSystems() {
        // Returns the live list, not a copy, so the next load clears and refills what callers
        // hold.
        return subSystems;
    }

    /**
     * All six events are handled the same way: a full reload from the cloud, whatever the event
     * carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdatSubSystemEvent event) {
        loadSubSystems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlarmHostDelayEvent event) {
        loadSubSystems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubSystemEvent event) {
        loadSubSystems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DefendStatusEvent event) {
        loadSubSystems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArmStateEvent event) {
        loadSubSystems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlarmStateEvent event) {
        loadSubSystems();
    }

    @Override
    public void onDestroy() {
        // Unregistering and cancelling the fetch keeps events and late results away from the
        // destroyed page's views.
        EventBus.getDefault().unregister(this);
        if (loading != null) {
            loading.unsubscribe();
        }
        super.onDestroy();
    }
}
