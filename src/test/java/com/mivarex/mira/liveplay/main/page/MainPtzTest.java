/*
 * Checks the PTZ flow from the operation bar for a camera whose capabilities carry the PTZ flag.
 * The test expects the PTZ button visible and the wiper button GONE. It clicks PTZ and idles so
 * the PtzFragment attaches, then checks that the page is bound to the camera's name and has a PTZ
 * controller. Clicking the page's close button and idling again must remove it.
 */
package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.mivarex.mira.liveplay.base.component.ptz.page.PtzFragment;

/**
 * PTZ from the main live view: a camera whose device supports PTZ gets the PTZ button on the
 * operation bar; it opens the PTZ page (direction pad) over the live view, which its close button
 * closes again.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPtzTest extends MainLivePlayTestBase {
    private static final String SERIAL = "LV0000004";

    public MainPtzTest() {
        // Only support_ptz is set; the wiper button stays hidden because its flag is absent from
        // the JSON.
        super(SERIAL, "{\"support_ptz\":\"1\"}", 1, null);
    }

    private PtzFragment ptzPage() {
        return page(PtzFragment.class);
    }

    @Test
    public void ptzButtonOpensTheDirectionPadForAPtzCamera() {
        openLiveView();
        // This button is found in the activity's whole tree, because the bar's buttons are not
        // inside the page fragments.
        View ptz = activity.findViewById(R.id.main_live_ptz_operation_id);
        assertEquals(View.VISIBLE, ptz.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_live_wiper_operation_id).getVisibility());

        // The page attaches through the fragment manager, so the main looper is idled before
        // page() looks for it.
        ptz.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        PtzFragment page = ptzPage();
        assertNotNull(page);
        // The page's device-channel pair must name the same channel-1 camera that the cloud lists.
        assertEquals(cloud.cameraName(SERIAL, 1), page.getDeviceChannelPair().getDisplayName());
        assertNotNull(page.getPtzController());

        // The page is removed again through the fragment manager, so another idle comes before the
        // null check.
        page.getView().findViewById(R.id.ptz_close_button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(null, ptzPage());
    }
}
