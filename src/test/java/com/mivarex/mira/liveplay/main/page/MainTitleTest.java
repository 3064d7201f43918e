/*
 * Checks that the main live view's title fragment shows the selected camera's name from the start,
 * and that its back button finishes the activity. The title fragment is found among the main
 * fragment's children, and its name text is compared with the camera name the cloud lists for
 * channel 1.
 */
package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;
import android.support.v4.app.Fragment;
import com.mivarex.mira.liveplay.main.component.title.page.TitlePortraitFragment;

/**
 * The title of the main live view: shown from the start with the selected camera's name; its back
 * button leaves the live view.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTitleTest extends MainLivePlayTestBase {
    /**
     * Serial of the single-channel device whose name the title must show.
     */
    private static final String SERIAL = "LV0000006";

    public MainTitleTest() {
        super(SERIAL, null, 1, null);
    }

    @Test
    public void titleNamesTheSelectedCameraAndItsBackButtonLeaves() {
        // The title must exist right after opening, without any looper idling.
        openLiveView();
        // The first fragment of the activity is the main live fragment; the title is one of its
        // children.
        Fragment main = activity.getSupportFragmentManager().getFragments().get(0);
        TitlePortraitFragment title = null;
        // This loop keeps the last match, whereas page() returns the first.
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof TitlePortraitFragment) title = (TitlePortraitFragment) f;
        }
        assertNotNull(title);
        // The camera name comes from the cloud, so the check does not depend on a literal string.
        assertEquals(cloud.cameraName(SERIAL, 1), ((TextView) title.getView().findViewById(R.id.title_name)).getText().toString());

        // The click finishes the activity synchronously; isFinishing becomes true without idling.
        title.getView().findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
