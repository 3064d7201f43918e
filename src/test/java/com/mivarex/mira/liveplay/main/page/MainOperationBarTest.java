/*
 * Checks the main live view's operation bar for a one-channel camera with no extra capabilities.
 * The test opens the live view and finds the play and sound buttons by their IDs. It narrows the
 * bar to the sound component through the main fragment, then checks that resetOperationBar shows
 * the play button again. The calls are synchronous, so no looper idling is needed between them.
 */
package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.mivarex.mira.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SoundPage;

/**
 * The operation bar of the main live view (route /liveplay/main): the components put their buttons
 * on it, bound to the selected camera's player.
 */
@RunWith(RobolectricTestRunner.class)
public class MainOperationBarTest extends MainLivePlayTestBase {
    /**
     * Serial of the single device the base registers and opens.
     */
    private static final String SERIAL = "LV0000002";

    public MainOperationBarTest() {
        super(SERIAL, null, 1, null);
    }

    @Test
    public void componentsPutTheirButtonsOnTheBarAndTheFragmentCanNarrowIt() {
        // Only the activity is needed here, so the returned window is ignored.
        openLiveView();
        MainLivePlayFragment fragment = (MainLivePlayFragment)
                activity.getSupportFragmentManager().getFragments().get(0);
        View play = activity.findViewById(R.id.main_live_play_operation_id);
        View sound = activity.findViewById(R.id.main_live_sound_operation_id);
        assertNotNull(play);
        assertNotNull(sound);
        // the account's camera, which the cloud lists as available, can be played
        assertTrue(play.isEnabled());

        // setVisibleComponents takes a Kotlin class reference, so the Java class is converted with
        // JvmClassMappingKt.getKotlinClass. Passing only SoundPage keeps the sound button and
        // hides the others.
        fragment.setVisibleComponents(kotlin.jvm.JvmClassMappingKt.getKotlinClass(SoundPage.class));
        // The play button goes from visible to GONE, not merely disabled, once its component is
        // filtered out.
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, sound.getVisibility());
        // resetOperationBar undoes the narrowing; play must be visible again without reopening the
        // view.
        fragment.resetOperationBar();
        assertEquals(View.VISIBLE, play.getVisibility());
    }
}
