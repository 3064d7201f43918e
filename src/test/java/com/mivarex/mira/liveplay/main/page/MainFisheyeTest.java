/*
 * Checks fisheye correction in the main live view with Robolectric, on a one-channel camera whose
 * cloud capabilities carry the fisheye flag. The test clicks the bar's fisheye button and idles
 * the main looper so the correction page can attach. It then picks four views and reads the
 * window's FISHEYE component and the window's mark. Last, it switches the fragment to four windows
 * and checks that the controller and the mark reset. Every click is followed by a 100 ms idle,
 * because the page and view changes are posted to the main looper and the asserts would not see
 * them otherwise.
 */
package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.base.component.fisheye.page.FisheyePortraitFragment;
import com.mivarex.mira.liveplay.base.core.LivePlayView;
import com.mivarex.mira.liveplay.common.ComponentKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.LivePlayFisheyeController;

/**
 * Fisheye correction in the main live view, for a camera that supports it: the fisheye button
 * opens the correction page; picking four views has the window's fisheye controller correct the
 * picture (the window shows it as corrected, the page closes); leaving single-window mode turns
 * the correction off.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFisheyeTest extends MainLivePlayTestBase {
    /**
     * The serial the base registers as the account's device; setUp and openLiveView both look the
     * camera up by it.
     */
    private static final String SERIAL = "LV0000013";

    public MainFisheyeTest() {
        // The JSON is the support extension that setUp passes to cloud.setCapabilities; with one
        // channel and a null window mode, openLiveView opens a single camera in mode 0.
        super(SERIAL, "{\"support_fisheye_mode\":\"1\"}", 1, null);
    }

    @Test
    public void fourViewsCorrectTheWindowUntilTheLiveViewLeavesSingleWindowMode() {
        // openLiveView also measures and lays out the live view, so the window returned here is
        // already attached and can be queried for views.
        LivePlayView window = openLiveView();
        View button = activity.findViewById(R.id.main_live_fisheye_operation_id);
        // The button must be enabled before the click, or performClick would not reach the fisheye
        // page.
        assertTrue(button.isEnabled());

        button.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        FisheyePortraitFragment page = page(FisheyePortraitFragment.class);
        assertNotNull(page);
        // A freshly opened page has the original (uncorrected) option selected, which shows no
        // correction is applied yet.
        assertTrue(page.getView().findViewById(R.id.fisheye_original_button).isSelected());

        page.getView().findViewById(R.id.fisheye_four_views_button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The controller is fetched from the window's play controller after the pick, and the same
        // instance is read again after the mode switch.
        LivePlayFisheyeController fisheye = window.getPlayController().getComponent(ComponentKey.FISHEYE);
        // The controller's state field is read directly; 0 is the value the four-view pick leaves
        // in it.
        assertEquals(0, fisheye.state);
        assertEquals(View.VISIBLE, window.findViewById(R.id.fisheye_play_mark).getVisibility());
        // page looks only among the main fragment's children, so null means the correction page
        // was removed after the pick.
        assertNull(page(FisheyePortraitFragment.class));

        MainLivePlayFragment fragment = (MainLivePlayFragment)
                activity.getSupportFragmentManager().getFragments().get(0);
        // Setting FOUR on the main fragment takes the live view out of single-window mode, which
        // the following asserts expect to undo the correction.
        fragment.setWindowMode(com.mivarex.mira.liveplay.base.page.WindowMode.FOUR);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // After the switch, -1 in state and a GONE mark are the values the test expects once
        // correction is off.
        assertEquals(-1, fisheye.state);
        assertEquals(View.GONE, window.findViewById(R.id.fisheye_play_mark).getVisibility());
    }
}
