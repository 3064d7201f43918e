/*
 * Checks recording from the main live view. The test mounts external storage and registers its
 * size, opens the view, and waits until the record button is enabled. The first click must give
 * the RECORD component a file and the recording flag, show the record time on the window and open
 * the record page. The second click must stop and save a non-empty file, bring back the normal
 * record button and hide the time. The page must then close by itself after about four seconds.
 */
package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.base.core.LivePlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.RecordController;
import com.mivarex.mira.liveplay.base.component.record.page.RecordFragment;
import com.mivarex.mira.liveplay.common.ComponentKey;

/**
 * Recording from the main live view: on a playing camera the record button has the player record
 * to a file (message 110), the button turns into the recording one, the window shows the record
 * overlay and the record page opens; tapping the button then stops and saves the recording, whose
 * file is written; the page closes 4 s later.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRecordTest extends MainLivePlayTestBase {
    /**
     * Serial of the one device whose camera is recorded.
     */
    private static final String SERIAL = "LV0000003";

    public MainRecordTest() {
        super(SERIAL, null, 1, null);
    }

    private boolean recordPageShown() {
        return page(RecordFragment.class) != null;
    }

    @Test
    public void theRecordButtonRecordsThePlayingCameraUntilItStopsAndSavesTheFile() throws Exception {
        // Must run before openLiveView; Robolectric otherwise reports external storage as not
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the storage directory as 1 << 20 = 1048576 blocks, of which 1 << 16 = 65536
        // are free and 65536 are available, so storage queries see free space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 16, 1 << 16);
        LivePlayView window = openLiveView();
        View button = activity.findViewById(R.id.main_live_record_operation_id);
        // The component is fetched once, and its file and recording fields are polled across both
        // clicks.
        RecordController record = window.getPlayController().getComponent(ComponentKey.RECORD);
        assertNotNull(record);
        // Bounded wait for playback: up to 50 rounds of a real 100 ms sleep plus a 100 ms looper
        // idle.
        for (int i = 0; i < 50 && !button.isEnabled(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("the camera plays", button.isEnabled());

        // Recording starts off the main thread, so the record file, not the button state, is
        // polled to know it began.
        button.performClick();
        for (int i = 0; i < 50 && record.getRecordFile() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(record.getRecordFile());
        assertTrue(record.getRecording());
        // The record time view on the window is the overlay that shows while recording.
        assertEquals(View.VISIBLE, window.findViewById(R.id.record_play_time).getVisibility());
        assertTrue(recordPageShown());

        // The second click stops and saves; 500 ms of idling lets the save finish on the main
        // looper before the checks.
        button.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(record.getRecording());
        // A length above 0 proves the saved file was written; length is 0 for a file that does not
        // exist.
        assertTrue(new File(record.getRecordFile()).length() > 0);
        // The view is looked up inside the bar button, whose child shows the non-recording icon
        // again.
        assertEquals(View.VISIBLE, button.findViewById(R.id.record_button).getVisibility());
        // isShown is used instead of the visibility, so the check also passes when a parent of the
        // time view is hidden.
        assertFalse(window.findViewById(R.id.record_play_time).isShown());
        // the record page stays a moment after the save (4 s), then closes itself
        assertTrue(recordPageShown());
        // 4500 ms of looper time passes the four-second delay; idling less would still find the
        // page.
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        assertFalse(recordPageShown());
    }
}
