package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.base.core.LivePlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.RecordController;
import com.mivarex.mira.liveplay.base.component.record.page.RecordFragment;
import com.mivarex.mira.liveplay.common.ComponentKey;

/**
 * Recording from the main live view: the player reports the record file (message 110), the record
 * button turns into the recording one, the window shows the record overlay and the record page
 * opens; tapping the button then stops and saves the recording; the page closes 4 s later.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRecordTest extends MainLivePlayTestBase {
    private static final String SERIAL = "LV0000003";

    public MainRecordTest() {
        super(SERIAL, null, 1, null);
    }

    private boolean recordPageShown() {
        return page(RecordFragment.class) != null;
    }

    @Test
    public void recordFileReportedByThePlayerShowsRecordingUntilTheButtonStopsIt() {
        LivePlayView window = openLiveView();
        View button = activity.findViewById(R.id.main_live_record_operation_id);
        RecordController record = window.getPlayController().getComponent(ComponentKey.RECORD);
        assertNotNull(record);
        assertEquals(View.VISIBLE, button.findViewById(R.id.record_button).getVisibility());

        window.getPlayController().getHandler().obtainMessage(110, "/sdcard/record/1.mp4").sendToTarget();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(record.getRecording());
        assertEquals(View.VISIBLE, window.findViewById(R.id.record_play_time).getVisibility());
        assertTrue(recordPageShown());

        button.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(record.getRecording());
        assertEquals(View.VISIBLE, button.findViewById(R.id.record_button).getVisibility());
        assertFalse(window.findViewById(R.id.record_play_time).isShown());
        // the record page stays a moment after the save (4 s), then closes itself
        assertTrue(recordPageShown());
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        assertFalse(recordPageShown());
    }
}
