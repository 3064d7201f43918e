/*
 * Drives the zoom of a main live view window opened by MainLivePlayTestBase. It posts the player's
 * picture message straight to the window's play controller handler and idles the main looper so
 * the message is handled. It then taps zoom twice and checks both the level label and the play
 * view's scale.
 */
package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.base.core.LivePlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import android.widget.TextView;

/**
 * Zoom from the main live view: the zoom button is usable once the player reports the picture
 * (message 104); each tap enlarges the window's picture one step (x2, x4, x8, back to x1) and the
 * window shows the level.
 */
@RunWith(RobolectricTestRunner.class)
public class MainZoomTest extends MainLivePlayTestBase {
    private static final String SERIAL = "LV0000005";

    public MainZoomTest() {
        super(SERIAL, null, 1, null);
    }

    @Test
    public void zoomButtonEnlargesThePlayingPictureStepByStep() {
        LivePlayView window = openLiveView();
        View zoom = activity.findViewById(R.id.main_live_zoom_operation_id);

        // Message 104 carries 1920 and 1080 as arg1 and arg2. It sits in the queue until the
        // looper is idled on the next line, and only then can the zoom button become enabled.
        window.getPlayController().getHandler().obtainMessage(104, 1920, 1080).sendToTarget();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(zoom.isEnabled());

        // Two taps from x1 go to x2 and then x4, so the label reads x4.0 and the scale is 4.
        zoom.performClick();
        zoom.performClick();
        TextView level = window.findViewById(R.id.zoom_play_level);
        assertEquals(View.VISIBLE, level.getVisibility());
        assertEquals("x4.0", level.getText().toString());
        // The scale is a float, so it is compared within 0.001.
        assertEquals(4f, window.getPlayView().getScaleX(), 0.001f);
    }
}
