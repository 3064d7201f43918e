/*
 * Builds the sensitivity page with no intent and replays a drag on its track bar through the
 * listener Robolectric's shadow recorded: start tracking, set the site to 70, stop tracking.
 */
package com.mivarex.mira.pre.doorbell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import com.mivarex.mira.R;
import com.mivarex.mira.widget.TrackBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The doorbell's (deprecated, opener-less) sensitivity page: the level the track bar is left at
 * becomes the page's sensitivity and is shown back to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SensitivityActivityTest {

    @Test
    public void theLevelTheBarIsLeftAtIsTakenAndShown() {
        SensitivityActivity page = Robolectric.buildActivity(SensitivityActivity.class).setup().get();
        TrackBarView bar = page.findViewById(R.id.track_bar);

        // After the stop, both the page's sensitivity field and the latest toast read 70.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setCurrentSite(70);
        drag.onStopTrackingTouch(bar);

        assertEquals(70, page.sensitivity);
        assertEquals("70", ShadowToast.getTextOfLatestToast());
    }
}
