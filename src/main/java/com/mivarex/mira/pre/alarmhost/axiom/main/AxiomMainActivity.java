/*
 * Hosts a ViewPager of subsystem pages, fed by MainSubsysAdapter over the shared subsystems list,
 * and a tab switch between ZoneFragment and DeviceFragment, which are stacked in one container.
 * AxiomMainPresenter is created after the adapter and listens to page changes. It calls back
 * through the AxiomView methods to update texts, pages and dialogs, while the adapter's button
 * callbacks are forwarded to its commands. onDestroy unregisters from EventBus and also empties
 * the presenter's poll handler, so no delayed poll runs once the screen is gone.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo;
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomActivity;
import com.videogo.eventbus.AddAxiomDeviceEvent;
import com.videogo.eventbus.RefreshCompleteEvent;
import com.videogo.eventbus.ShowRefreshEvent;
import com.videogo.pre.http.bean.isapi.CommuniStatusResp;
import com.videogo.pre.http.bean.isapi.constant.InternetStatus;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddCardEvent;
import unnamed.AxiomHubDataManager;
import unnamed.SubsysGuidePopup;

/**
 * The earlier hub main screen (the first commit's AxiomMainPresenter, ZoneFragment and
 * DeviceFragment are its parts; AxiomMainNewActivity replaced it): one page per subsystem (and an
 * all-subsystems page when there are several) with the arm away / arm stay / disarm / clear alarm
 * commands, the hub's battery and network, and below the zones and the peripherals of the hub.
 * While open it follows the hub's refresh events: a refresh shows as running from
 * ShowRefreshEvent (or a hub change) until RefreshCompleteEvent; "add device" in the lists
 * (AddAxiomDeviceEvent) starts the add flow of the hub.
 */
public class AxiomMainActivity extends BaseAxiomActivity implements AxiomMainContract.AxiomView, MainSubsysAdapter.Listener {

    /**
     * Set by AddCardEvent, AddAxiomDeviceEvent and ShowRefreshEvent; only RefreshCompleteEvent
     * clears it.
     */
    boolean refreshing;

    AxiomMainPresenter presenter;
    ViewPager subsysPager;
    private MainSubsysAdapter adapter;
    /**
     * The adapter holds this same instance, so showSubsysList refills it in place and only needs
     * notifyDataSetChanged.
     */
    private final List<SubsysStatusInfo> subsystems = new ArrayList<>();
    private TextView nameText;
    private TextView indexText;
    private TextView batteryText;
    private TextView networkText;
    private TextView loadFailText;
    private View contentLayout;
    private View loadingView;
    ZoneFragment zoneFragment;
    DeviceFragment deviceFragment;
    private AlertDialog warningDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_axiom_main);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(AxiomHubDataManager.getInstance().deviceName);
        titleBar.addBackButton();
        nameText = (TextView) findViewById(R.id.tv_subsys_name);
        indexText = (TextView) findViewById(R.id.tv_subsys_index);
        batteryText = (TextView) findViewById(R.id.tv_battery);
        networkText = (TextView) findViewById(R.id.tv_network);
        loadFailText = (TextView) findViewById(R.id.tv_load_fail);
        contentLayout = findViewById(R.id.ly_content);
        loadingView = findViewById(R.id.pb_loading);
        subsysPager = (ViewPager) findViewById(R.id.vp_subsys);
        adapter = new MainSubsysAdapter(this, subsystems, this);
        subsysPager.setAdapter(adapter);

        presenter = new AxiomMainPresenter(this, this);
        // The presenter is the pager's page listener. Swipes reach it directly, and so do the
        // pager moves made in showArmMode and showSubsysStatus.
        subsysPager.addOnPageChangeListener(presenter);

        zoneFragment = new ZoneFragment();
        deviceFragment = new DeviceFragment();
        // Both fragments are added once and afterwards only shown or hidden, so each keeps its
        // state across tab switches. commitNow makes them exist before the presenter's first load
        // can call into them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, zoneFragment)
                .add(R.id.fl_content, deviceFragment)
                .hide(deviceFragment)
                .commitNow();
        ((RadioGroup) findViewById(R.id.rg_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_zone selects the device tab. Only the device list
                // is refreshed each time its tab is shown; the zone list is not.
                boolean zones = checkedId == R.id.rb_zone;
                getSupportFragmentManager().beginTransaction()
                        .show(zones ? zoneFragment : deviceFragment)
                        .hide(zones ? deviceFragment : zoneFragment)
                        .commitNow();
                if (!zones) {
                    deviceFragment.refreshDevices(false);
                }
            }
        });
        // Tapping the failure text hides it and retries the same reloadStatus(1) that onCreate
        // starts with.
        findViewById(R.id.tv_load_fail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFailText.setVisibility(View.GONE);
                presenter.reloadStatus(1);
            }
        });

        // Registration comes before the first load and start, so events posted in answer to them
        // reach this screen.
        EventBus.getDefault().register(this);
        presenter.reloadStatus(1);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending callback and message of the poll handler.
        presenter.getPollHandler().removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(AddCardEvent event) {
        refreshing = true;
        // A new card makes the device list reload with true, unlike the false that a tab switch
        // passes.
        deviceFragment.refreshDevices(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDevice(AddAxiomDeviceEvent event) {
        refreshing = true;
        // A device added from a list makes the presenter reload the hub's capabilities rather than
        // the lists directly.
        presenter.refreshCapabilities();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void completeRefresh(RefreshCompleteEvent event) {
        refreshing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRefresh(ShowRefreshEvent event) {
        refreshing = true;
    }

    // The page's buttons (MainSubsysAdapter.Listener) go to the presenter's commands.

    @Override
    public void onAllAway() {
        presenter.armAway();
    }

    @Override
    public void onAllStay() {
        presenter.armStay();
    }

    @Override
    public void onAllDisarm() {
        presenter.disarm();
    }

    @Override
    public void onAllClear() {
        presenter.clearAlarm();
    }

    @Override
    public void onAwayArm(int subsysId) {
        presenter.armSubsysAway(subsysId);
    }

    @Override
    public void onStayArm(int subsysId) {
        presenter.armSubsysStay(subsysId);
    }

    @Override
    public void onDisarm(int subsysId) {
        presenter.disarmSubsys(subsysId);
    }

    @Override
    public void onClearAlarm(int subsysId) {
        presenter.clearSubsysAlarm(subsysId);
    }

    @Override
    public void onMoreClick() {
        presenter.openSubsysSettings();
    }

    @Override
    public void onSubsysItemClick(int position) {
        presenter.onPageNumberSelected(position);
    }

    // AxiomMainContract.AxiomView

    /** Several subsystems shown for the first time: the guide points at the page indicator. */
    @Override
    public void showLoading() {
        // The popup drops down below indexText, the "n/m" page indicator.
        new SubsysGuidePopup(this).showDropDown(indexText);
    }

    /** The page of the subsystem chosen in the all-subsystems grid. */
    @Override
    public void showArmMode(int mode) {
        // mode is used directly as the pager position.
        subsysPager.setCurrentItem(mode);
    }

    @Override
    public void showSubsysStatus(int count, int position) {
        // position is 0-based, so the second of three subsystems reads "2/3". With a single
        // subsystem the indicator is hidden.
        indexText.setText((position + 1) + "/" + count);
        indexText.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        // The pager is moved only when it shows another page, so a swipe the presenter reports
        // back does not set the same page again.
        if (subsysPager.getCurrentItem() != position) {
            subsysPager.setCurrentItem(position);
        }
    }

    @Override
    public void showSubsysInfo(SubsysStatusInfo info) {
        // -1 is the all-subsystems page. Any other id is formatted into the name, so 2 goes into
        // subsystem_name_format.
        if (info.getSubsysId() == -1) {
            nameText.setText(R.string.all_subsys);
        } else {
            nameText.setText(getString(R.string.subsystem_name_format, info.getSubsysId()));
        }
    }

    @Override
    public void showCommuniStatus(CommuniStatusResp resp) {
        // Only the wired status is shown. When getIntentStatus gives null, the text is emptied
        // rather than left stale.
        InternetStatus status = InternetStatus.getIntentStatus(resp.wired);
        networkText.setText(status != null ? getString(status.getResId()) : "");
    }

    @Override
    public void showSubsysList(List<SubsysStatusInfo> subsysList) {
        loadFailText.setVisibility(View.GONE);
        // The presenter may hand back this very list. Clearing it first would then empty both, so
        // a copy is made only when it is a different list.
        if (subsysList != subsystems) {
            subsystems.clear();
            subsystems.addAll(subsysList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showWarnings(List<String> warnings, boolean hasExcludeWarning) {
        // The warnings are joined with ", ", so two warnings A and B read "A, B".
        StringBuilder text = new StringBuilder();
        for (String warning : warnings) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(warning);
        }
        // The dialog cannot be cancelled, so it ends only through a button and the presenter
        // always hears armOrDisarm.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
        if (hasExcludeWarning) {
            // Faults that allow arming: the user may arm anyway (the faulty zones are left out).
            text.append("\r\n").append(getString(R.string.continue_arm_tip));
            builder.setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.armOrDisarm(true);
                }
            }).setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.armOrDisarm(false);
                }
            });
        } else {
            // When a fault forbids arming, the only button is labelled cancel and sends
            // armOrDisarm(false).
            builder.setPositiveButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.armOrDisarm(false);
                }
            });
        }
        // Each call builds a new dialog and replaces the reference.
        warningDialog = builder.setMessage(text.toString()).create();
        warningDialog.show();
    }

    /** Zones and peripherals belong to one subsystem: shown on its page, not on the all-subsystems one. */
    @Override
    public void setRefreshing(boolean refreshing) {
        // true shows the layout holding the zone and device tabs; false hides it.
        contentLayout.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    /** Another subsystem's page: its zones are listed. */
    @Override
    public void hideLoading() {
        // Lists that page's zones with refresh(false), as showZoneCount does after a command.
        zoneFragment.refresh(false);
    }

    /** The hub's battery level in percent. */
    @Override
    public void showSignalLevel(int signalLevel) {
        batteryText.setVisibility(View.VISIBLE);
        // The value is shown as a percent, so 85 reads "85%". The view is made visible on every
        // call.
        batteryText.setText(signalLevel + "%");
    }

    /** A status load runs (true) until the subsystems are shown or the load failed. */
    @Override
    public void setArmEnabled(boolean enabled) {
        // This only toggles the progress view.
        loadingView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** The status load failed (error code): before any subsystem is shown, the screen offers a reload. */
    @Override
    public void showBatteryLevel(int batteryLevel) {
        // Once any subsystem is on screen, a failed load leaves it there and shows no failure
        // text.
        if (subsystems.isEmpty()) {
            loadFailText.setVisibility(View.VISIBLE);
        }
    }

    /** After a command (mode 2) the zones' and devices' states follow the new arm state. */
    @Override
    public void showZoneCount(int zoneCount) {
        // Any other value leaves both lists as they are.
        if (zoneCount == 2) {
            zoneFragment.refresh(false);
            deviceFragment.refreshDevices(false);
        }
    }
}
