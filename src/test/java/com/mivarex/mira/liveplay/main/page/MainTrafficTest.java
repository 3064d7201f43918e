/*
 * Checks that the traffic page appears in the main live view right after it opens, and that it
 * shows the selected camera's stream data. The camera is not played in this test, so the page must
 * read zero megabytes.
 */
package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.main.component.traffic.page.TrafficFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The traffic page of the main live view shows from the start and gives the data the selected
 * camera's stream brought (none while the camera does not play).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTrafficTest extends MainLivePlayTestBase {
    /**
     * Serial of the one device opened in this test.
     */
    private static final String SERIAL = "LV0000012";

    public MainTrafficTest() {
        super(SERIAL, null, 1, null);
    }

    @Test
    public void trafficPageShowsTheSelectedCamerasStreamData() {
        openLiveView();
        // Looked up right after opening, without any looper idling, so the page must be attached
        // at start-up.
        TrafficFragment page = page(TrafficFragment.class);
        assertNotNull(page);
        // Zero traffic is formatted with two decimals and the MB unit.
        assertEquals("0.00MB", ((TextView) page.getView().findViewById(R.id.traffic_text)).getText().toString());
    }
}
