/*
 * Registers with EventBus in onCreate and unregisters in onDestroy, before super. While
 * registered, both main-thread handlers set needReload, and onResume clears it once the screen is
 * back in front. Leaving the bus at destroy ends delivery to a finished screen.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.os.Bundle;

import com.videogo.app.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DefendStatusEvent;
import unnamed.DefendSettingEvent;

/**
 * The legacy alarm host's defence settings screen. The first commit keeps only its entry in the
 * EventBus index (HikConnectEventBusIndex): while open it listens for zone state and zone setting
 * changes; each one marks its data stale so that it is read again when the screen comes back.
 */
public class DefendSettingActivity extends BaseActivity {

    /** Set by a change event; cleared when the screen reloads. */
    boolean needReload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen registers for its whole life rather than only while resumed, so a change made
        // on another screen while this one is paused still sets the flag.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        needReload = false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DefendStatusEvent event) {
        needReload = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DefendSettingEvent event) {
        needReload = true;
    }
}
