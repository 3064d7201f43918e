/*
 * Tests the live view page as opened with a "deviceCameras" list. setUp fills the DeviceManager
 * and CameraManager singletons with one device and one channel-1 camera for SERIAL. openLiveView
 * starts LivePlayActivity with that pair, measures and lays out the root at 1080×1920 so the
 * layout has a size, and advances the looper 500 ms. It returns the LivePlayView among the
 * layout's children. The tests then read that window's camera name, failure view and sound
 * component.
 */
package com.mivarex.mira.liveplay.base.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.base.core.LivePlayView;
import com.mivarex.mira.liveplay.common.ComponentKey;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.LocalInfo;
import unnamed.SoundComponent;

/**
 * The live view screen, opened the way LivePlayService opens it (route /liveplay/main with the
 * cameras as deviceCameras): it puts the camera in a play window and starts it; a cloud camera
 * that is not shared is refused by the player with error 102003, which the window shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {
    private static final String SERIAL = "LV0000001";

    @Before
    public void setUp() {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        // Both managers are set up with SERIAL, replacing any lists left by earlier tests, so the
        // pair resolves to the camera named "Front door".
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
        CameraInfoEx camera = new CameraInfoEx();
        camera.setDeviceSerial(SERIAL);
        camera.setChannelNo(1);
        camera.setCameraName("Front door");
        CameraManager.getInstance().setCameraList(Collections.singletonList(camera));
    }

    private LivePlayView openLiveView() {
        ArrayList<SimpleDeviceCameraPair> cameras = new ArrayList<>();
        cameras.add(new SimpleDeviceCameraPair(SERIAL, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class)
                .putParcelableArrayListExtra("deviceCameras", cameras)
                .putExtra("supportFavorite", true);
        ActivityController<LivePlayActivity> controller =
                Robolectric.buildActivity(LivePlayActivity.class, intent).setup();
        LivePlayActivity activity = controller.get();
        View root = activity.findViewById(R.id.live_play_layout);
        // Robolectric gives the view no size of its own, so an exact measure and layout are forced
        // before the windows are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Advancing 500 ms runs the posted play start, giving the player time to report its error.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        LivePlayLayout layout = (LivePlayLayout) root;
        LivePlayView window = null;
        // Children that are not LivePlayView are skipped; if there are several windows, the last
        // one is kept.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof LivePlayView) window = (LivePlayView) layout.getChildAt(i);
        }
        assertTrue("a play window is shown", window != null);
        return window;
    }

    @Test
    public void showsTheCameraInAPlayWindowAndTheErrorThePlayerGives() {
        LivePlayView window = openLiveView();
        assertEquals("Front door", window.getDeviceCameraInfo().getDisplayName());
        // The failure layout is visible because the player refuses the camera with 102003, as the
        // text check below shows.
        assertEquals(View.VISIBLE, window.findViewById(R.id.play_failure_layout).getVisibility());
        assertTrue(((TextView) window.findViewById(R.id.play_failure_text)).getText().toString().contains("102003"));
    }

    @Test
    public void theSoundComponentOfAWindowTurnsLiveSoundOff() {
        LivePlayView window = openLiveView();
        SoundComponent sound = window.getPlayController().getComponent(ComponentKey.SOUND);
        sound.setSoundOn(false);
        // setSoundOn(false) also clears LocalInfo's app-wide soundOpen, not only the component's
        // own state.
        assertFalse(LocalInfo.getInstance().soundOpen);
        assertFalse(sound.isSoundOn());
    }
}
