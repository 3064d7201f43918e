/*
 * Checks recovery of the recent live in the main live view. Before each test, the recovery
 * preference is saved and turned on, and one remembered channel for the serial is stored in
 * MemoryChannelManager. The test starts LivePlayActivity with only the favorite and recovery
 * extras and no camera list, idles the looper, and posts a CameraDoneEvent on the default
 * EventBus. It then expects the first window to show the remembered camera and the recovery page
 * to be gone. After each test, the remembered channels are cleared and the saved preference is
 * restored, so other tests start clean.
 */
package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.elvoro.iVMS.entity.MemoryChannel;
import com.mivarex.mira.liveplay.base.page.LivePlayActivity;
import com.mivarex.mira.liveplay.main.component.recovery.page.MainRecoveryRecentLiveFragment;
import com.videogo.eventbus.CameraDoneEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import unnamed.MemoryChannelManager;
import unnamed.PreferenceKeys;

/**
 * Recovering the recent live (the live view opened from the home page with no cameras, as
 * LivePlayService.openLive does, with the setting on): once the cloud camera list is done the
 * remembered camera is back in the live view and the recovery page is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRecoveryTest extends MainLivePlayTestBase {
    /**
     * Serial of the device whose channel is stored as the remembered camera.
     */
    private static final String SERIAL = "LV0000010";
    /**
     * The preference value from before the test, kept so forget can put it back.
     */
    private Boolean recoverySetting;

    public MainRecoveryTest() {
        super(SERIAL, null, 1, null);
    }

    @Before
    public void rememberTheCamera() {
        // The previous value is read before it is changed, so forget restores it rather than a
        // fixed default.
        recoverySetting = PreferenceKeys.RECOVERY_RECENT_LIVE.getValue();
        PreferenceKeys.RECOVERY_RECENT_LIVE.setValue(true);
        // Clearing first drops channels left by earlier tests, so only the one below is
        // remembered.
        MemoryChannelManager.getInstance().clear();
        // One remembered channel for this serial, built with the constructor arguments the test
        // needs.
        MemoryChannelManager.getInstance().setChannels(
                Collections.singletonList(new MemoryChannel(2, -1, SERIAL, 0, 1)));
    }

    @After
    public void forget() {
        // Clears the channels again so later tests do not recover this camera.
        MemoryChannelManager.getInstance().clear();
        // Restores the value saved in rememberTheCamera.
        PreferenceKeys.RECOVERY_RECENT_LIVE.setValue(recoverySetting);
    }

    @Test
    public void rememberedCameraComesBackOnceTheCloudCameraListIsDone() {
        // The intent is built directly instead of through openLiveView. It carries no cameras,
        // only the two flags, so the view has nothing to show until recovery runs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class)
                .putExtra("supportFavorite", true)
                .putExtra("recoveryRecentLive", true);
        // The activity is assigned to the shared field so that window and page can read from it.
        activity = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        // Runs the posted start-up work so the live view is listening before the event is posted.
        ShadowLooper.idleMainLooper();
        // the home tab's list (loaded at log-in) tells again that it is done
        EventBus.getDefault().post(new CameraDoneEvent());

        // window lays the view out and returns the first play window, whose camera must be the
        // remembered one by its cloud name.
        assertEquals(cloud.cameraName(SERIAL, 1), window().getDeviceCameraInfo().getDisplayName());
        // The recovery page is gone once recovery has finished.
        assertNull(page(MainRecoveryRecentLiveFragment.class));
    }
}
