/*
 * Checks the talk flow from the main live view for a one-channel camera whose capabilities carry
 * the talk flag. The test waits for the bar's talk button to become enabled, clicks it, and waits
 * again until the intercom page appears among the main fragment's children. It then checks the
 * VoiceTalkController's isTalking field and the page text. A second click must stop the talk and
 * remove the page. The waits combine real sleeps with main-looper idles because playback and talk
 * start are not finished on the test thread alone.
 */
package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.base.component.intercom.page.IntercomFragment;
import com.mivarex.mira.liveplay.base.core.LivePlayView;
import com.mivarex.mira.liveplay.common.ComponentKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.VoiceTalkController;

/**
 * Talk from the main live view: on a playing camera whose device talks, the bar's talk button has
 * the player open the talk on the stream stand-in; when it reports the talk started the intercom
 * page opens, and the button again ends the talk and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainIntercomTest extends MainLivePlayTestBase {
    /**
     * Serial of the account's device, set up on the cloud by the base class.
     */
    private static final String SERIAL = "LV0000007";

    public MainIntercomTest() {
        // The support_talk flag in the capability JSON is what makes the talk button usable for
        // this camera.
        super(SERIAL, "{\"support_talk\":\"1\"}", 1, null);
    }

    @Test
    public void theBarsTalkButtonStartsTheTalkAndStopsIt() throws Exception {
        LivePlayView window = openLiveView();
        // The INTERCOM component is taken from the first window's play controller before any
        // click, so its fields can be watched across the whole test.
        VoiceTalkController talk = window.getPlayController().getComponent(ComponentKey.INTERCOM);
        View button = activity.findViewById(R.id.main_live_intercom_operation_id);
        // The button is visible right away, but it is enabled only once the camera plays.
        assertEquals(View.VISIBLE, button.getVisibility());
        // Polls at most 50 times, each time a real 100 ms sleep plus a 100 ms looper idle, so
        // about 5 s of wall time. The real sleep lets other threads progress, while the idle runs
        // what they posted to the main thread.
        for (int i = 0; i < 50 && !button.isEnabled(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("the camera plays", button.isEnabled());

        // The first click starts the talk; the page opens only after the talk reports it has
        // started, so the same bounded poll is used again.
        button.performClick();
        for (int i = 0; i < 50 && page(IntercomFragment.class) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(talk.isTalking);
        IntercomFragment page = page(IntercomFragment.class);
        assertNotNull(page);
        // The page's text view must show the talking string from the app resources, read through
        // the activity so the check does not depend on the locale.
        assertEquals(activity.getString(R.string.talking),
                ((android.widget.TextView) page.getView().findViewById(R.id.intercom_text)).getText().toString());

        // A second click on the same button ends the talk; a 500 ms idle is enough here because
        // only main-thread work remains.
        button.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(talk.isTalking);
        assertNull(page(IntercomFragment.class));
    }
}
