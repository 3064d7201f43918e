/*
 * Events are received only between onCreate and onDestroy, because the activity registers and
 * unregisters itself with the default EventBus there. Each UpdateEntranceStatusEvent received in
 * that window sets doorStatusStale.
 */
package com.mivarex.mira.pre.entraceguard;

import android.os.Bundle;

import com.videogo.app.BaseActivity;
import com.videogo.eventbus.UpdateEntranceStatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The entrance (door station) main screen. The first commit keeps only its entry in the EventBus
 * index (HikConnectEventBusIndex): while open it listens for door state changes and marks the
 * door status stale so that it is read again.
 */
public class EntraceGuardMainActivity extends BaseActivity {

    /**
     * Only updateDoorStatus writes this flag, and nothing shown here resets it to false.
     */
    boolean doorStatusStale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed screen and
        // lets the bus drop its reference to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDoorStatus(UpdateEntranceStatusEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread whichever thread posted it, so UI
        // code can read the flag without locking.
        doorStatusStale = true;
    }
}
