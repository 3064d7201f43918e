/*
 * Tests the heartbeat interval page with no cloud: open() passes the interval list 30, 60 and 120
 * plus a current value, and leaving with back either returns the checked interval as a string or
 * returns no result.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppManager;

/**
 * The hub peripheral's heartbeat interval page: the intervals the hub offers are listed, the
 * current one is checked, and the one picked is handed back; leaving without a current one and
 * without picking hands nothing back.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatTimeActivityTest {

    /**
     * Returns the controller instead of the activity, so a caller could drive further lifecycle
     * steps.
     */
    private ActivityController<HeartBeatTimeActivity> open(String current) {
        Application app = RuntimeEnvironment.getApplication();
        // AppManager is given the application here, as this test has no other setup.
        AppManager.getInstance().application = app;
        Intent intent = new Intent(app, HeartBeatTimeActivity.class)
                .putStringArrayListExtra("com.videogoEXTRA_HEART_BEAT_LIST", new ArrayList<>(Arrays.asList("30", "60", "120")))
                .putExtra("com.videogoEXTRA_HEART_BEAT_TIME", current);
        return Robolectric.buildActivity(HeartBeatTimeActivity.class, intent).setup();
    }

    @Test
    public void pickingAnIntervalHandsItBack() {
        HeartBeatTimeActivity activity = open("60").get();
        ListView list = activity.findViewById(R.id.lv_time);
        // One row for each interval in the list passed in.
        assertEquals(3, list.getAdapter().getCount());

        // Position 2 is the third entry, "120", which replaces the current 60.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        activity.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The interval comes back as the same string it was listed with.
        assertEquals("120", shadowOf(activity).getResultIntent().getStringExtra("com.videogoEXTRA_HEART_BEAT_TIME"));
    }

    @Test
    public void leavingWithNothingCheckedHandsNothingBack() {
        // 45 is not in the list, so no row is checked.
        HeartBeatTimeActivity activity = open("45").get();
        activity.onBackPressed();
        // With nothing checked and nothing picked, no result intent is set.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
