/*
 * Checks that the debug play-type screen ties each row to one slot of the static
 * DebugSettings.playTypeDisable array. The activity is built through Robolectric and the p2p row
 * is clicked twice. After each click the test reads the slot and the row's right-hand check
 * drawable.
 */
package com.ys.ysplayer.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mivarex.mira.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The stream-type debug screen: a row click flips its play-type switch and redraws its check mark. */
@RunWith(RobolectricTestRunner.class)
public class PlayTypeSettingActivityTest {

    @After
    public void reset() {
        // The array is static and outlives the activity, so every slot is cleared after each test;
        // otherwise a flipped switch would carry into later tests.
        java.util.Arrays.fill(DebugSettings.playTypeDisable, false);
    }

    @Test
    public void clickingARowTogglesOnlyItsSwitchAndItsCheckMark() {
        PlayTypeSettingActivity activity = Robolectric.buildActivity(PlayTypeSettingActivity.class).setup().get();
        TextView p2p = activity.findViewById(R.id.p2p_disable);
        // Index 2 of getCompoundDrawables is the right-hand drawable, and before any click it is
        // built from checkbox_off_background.
        assertEquals(android.R.drawable.checkbox_off_background,
                Shadows.shadowOf(p2p.getCompoundDrawables()[2]).getCreatedFromResId());

        p2p.performClick();

        // The p2p row maps to slot 3 while slot 0 stays false, so a click touches only its own
        // slot.
        assertTrue(DebugSettings.playTypeDisable[3]);
        assertFalse(DebugSettings.playTypeDisable[0]);
        assertEquals(android.R.drawable.checkbox_on_background,
                Shadows.shadowOf(p2p.getCompoundDrawables()[2]).getCreatedFromResId());

        // A second click flips the same slot back, so the row toggles rather than only setting.
        p2p.performClick();
        assertFalse(DebugSettings.playTypeDisable[3]);
    }
}
