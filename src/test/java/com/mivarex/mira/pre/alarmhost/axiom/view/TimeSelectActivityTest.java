/*
 * Checks that TimeSelectActivity refuses a delay above the maximum passed in its intent, and that
 * the refusal toast names that maximum as a formatted duration.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mivarex.mira.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hub's delay picker refuses a time above the hub's maximum and says what the maximum is. */
@RunWith(RobolectricTestRunner.class)
public class TimeSelectActivityTest {

    @Test
    public void timeAboveTheMaximumIsRefused() {
        // Both range extras are in seconds. 10 to 120 means a picked 150 s lies above the maximum.
        Intent intent = new Intent()
                .putExtra("com.videogoEXTRA_RANGE_MIN", 10)
                .putExtra("com.videogoEXTRA_RANGE_MAX", 120);
        TimeSelectActivity activity = Robolectric.buildActivity(TimeSelectActivity.class, intent).setup().get();

        // Below an hour the picker's columns are minutes and seconds: 2 min 30 s = 150 s > 120 s.
        activity.onTimeSet(2, 30, 0);

        // The toast shows the maximum as formatDuration(120), not the time that was picked.
        assertEquals(activity.getString(com.mivarex.mira.R.string.max_time_range_format, StringUtils.formatDuration(120)),
                ShadowToast.getTextOfLatestToast());
    }
}
