package com.mivarex.mira.pre.alarmhost.axiom.main;

import android.os.Bundle;

import com.videogo.app.BaseActivity;
import com.videogo.eventbus.AddAxiomDeviceEvent;
import com.videogo.eventbus.RefreshCompleteEvent;
import com.videogo.eventbus.ShowRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddCardEvent;

/**
 * The earlier hub main screen, replaced by AxiomMainNewActivity; the first commit keeps only its
 * entry in the EventBus index (HikConnectEventBusIndex). While open it follows the hub's refresh
 * events: a refresh shows as running from ShowRefreshEvent (or a hub change) until
 * RefreshCompleteEvent.
 */
public class AxiomMainActivity extends BaseActivity {

    boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(AddCardEvent event) {
        refreshing = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDevice(AddAxiomDeviceEvent event) {
        refreshing = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void completeRefresh(RefreshCompleteEvent event) {
        refreshing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRefresh(ShowRefreshEvent event) {
        refreshing = true;
    }
}
