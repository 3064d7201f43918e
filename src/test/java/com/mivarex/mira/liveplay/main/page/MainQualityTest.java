/*
 * Checks changing the picture quality from the main live view. Clicking the quality button opens
 * the QualityFragment with HD selected. Picking Basic makes the player set the level on the cloud
 * and on the camera. The test then waits for the camera's level to become 0 and idles so the page
 * can close. Finally it checks the level in three places: the fragment tree (page gone), the
 * cloud's record, and the camera as converted for the player by GlobalHolder.
 */
package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.base.component.quality.page.QualityFragment;
import com.videogo.camera.CameraInfoEx;
import com.ys.ysplayer.common.GlobalHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.CameraManager;

/**
 * Picture quality from the main live view: the quality button opens the level list; picking
 * "Basic" on an HD camera closes the list, has the player set the level on the cloud, and the
 * camera the player plays from then asks for the basic level (the player picks the sub stream
 * below level 2).
 */
@RunWith(RobolectricTestRunner.class)
public class MainQualityTest extends MainLivePlayTestBase {
    private static final String SERIAL = "LV0000006";

    public MainQualityTest() {
        super(SERIAL, null, 1, null);
    }

    @Test
    public void pickingBasicSwitchesTheCameraThePlayerPlaysToTheBasicLevel() throws Exception {
        openLiveView();
        View button = activity.findViewById(R.id.main_live_quality_operation_id);
        // The quality button is enabled for the opened camera, so the click reaches the level
        // list.
        assertTrue(button.isEnabled());

        button.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        QualityFragment page = page(QualityFragment.class);
        assertNotNull(page);
        // The camera starts at the HD level, so the list opens with the HD button selected.
        assertTrue(page.getView().findViewById(R.id.quality_hd_button).isSelected());

        // The level change runs off the main thread, so the camera's level is polled afterwards
        // instead of idling the looper.
        page.getView().findViewById(R.id.quality_basic_button).performClick();
        // The same camera object that CameraManager handed to openLiveView, so a level change on
        // it is visible here.
        CameraInfoEx camera = CameraManager.getInstance().getCamera(SERIAL, 1);
        // Up to 50 real 100 ms sleeps, about 5 s, without idling the looper, because the level is
        // set off the main thread. The loop ends as soon as the level reads 0.
        for (int i = 0; i < 50 && camera.getVideoLevel() != 0; i++) {
            Thread.sleep(100);
        }
        // The 500 ms idle then runs the main-thread work that closes the page.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(page(QualityFragment.class));
        // The cloud's own record for channel 1 must hold level 0 as well, not only the local
        // camera.
        assertEquals(0, cloud.videoLevel(SERIAL, 1));
        // convertCamera builds the player's view of the camera, which must also report level 0, so
        // the player selects the lower stream.
        assertEquals(0, GlobalHolder.INSTANCE.convertCamera(camera).getVideoLevel());
    }
}
