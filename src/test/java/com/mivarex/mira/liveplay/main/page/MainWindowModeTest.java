/*
 * Checks window mode in the landscape main live view. Four channels are opened in four-window
 * mode, so play-all is enabled and the window-mode page shows four selected. Clicking the
 * one-window button and idling the looper must switch the main fragment to WindowMode.ONE and move
 * the selection on the page. It must also disable play-all.
 */
package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.base.page.WindowMode;
import com.mivarex.mira.liveplay.main.component.windowmode.page.WindowModeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Window mode in the landscape main live view: the window-mode page shows the live view's four
 * windows as chosen; picking one window switches the live view to it, and the play-all button,
 * usable with four windows, is not in single-window mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainWindowModeTest extends MainLivePlayTestBase {
    /**
     * Serial of the four-channel device that fills the four windows.
     */
    private static final String SERIAL = "LV0000011";

    public MainWindowModeTest() {
        // Four channels in four-window mode fill exactly one page of windows.
        super(SERIAL, null, 4, MainLivePlayFragment.WINDOW_MODE_FOUR);
    }

    @Test
    public void pickingOneWindowSwitchesTheLiveViewAndDisablesPlayAll() {
        // The landscape qualifier in the Config annotation makes Robolectric use landscape
        // resources, where this test expects the window-mode page.
        openLiveView();
        MainLivePlayFragment fragment = (MainLivePlayFragment)
                activity.getSupportFragmentManager().getFragments().get(0);
        // Play-all is taken from the activity's tree and kept, so its state can be compared before
        // and after the switch.
        View playAll = activity.findViewById(R.id.main_live_play_all_operation_id);
        assertTrue(playAll.isEnabled());
        // The page is present from the start in landscape, without a click.
        WindowModeFragment page = page(WindowModeFragment.class);
        assertNotNull(page);
        // The selected button reflects the mode the view was opened in.
        assertTrue(page.getView().findViewById(R.id.window_mode_four_button).isSelected());

        // The mode change is posted, so the looper is idled before the fragment and buttons are
        // checked.
        page.getView().findViewById(R.id.window_mode_one_button).performClick();
        ShadowLooper.idleMainLooper();

        // The fragment's own mode changes, not only the page's buttons.
        assertEquals(WindowMode.ONE, fragment.getWindowMode());
        assertTrue(page.getView().findViewById(R.id.window_mode_one_button).isSelected());
        assertFalse(page.getView().findViewById(R.id.window_mode_four_button).isSelected());
        // With a single window, play-all is disabled; it was enabled before the switch.
        assertFalse(playAll.isEnabled());
    }
}
