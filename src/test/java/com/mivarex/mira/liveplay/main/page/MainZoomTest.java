package com.mivarex.mira.liveplay.main.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.base.core.LivePlayView;
import com.mivarex.mira.liveplay.base.core.PlayStatus;
import com.mivarex.mira.liveplay.base.page.LivePlayActivity;
import com.mivarex.mira.liveplay.base.page.LivePlayLayout;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import unnamed.AppManager;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.LocalInfo;
import android.widget.TextView;
import unnamed.PlayerForTests;
import unnamed.SoundPage;

/**
 * Zoom from the main live view: the zoom button is usable once the player reports the picture
 * (message 104); each tap enlarges the window's picture one step (x2, x4, x8, back to x1) and the
 * window shows the level.
 */
@RunWith(RobolectricTestRunner.class)
public class MainZoomTest {
    private static final String SERIAL = "LV0000005";
    private LivePlayActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        AppManager.getInstance().application = app;
        LocalInfo.init(app);
        PlayerForTests.init(app);
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
        CameraInfoEx camera = new CameraInfoEx();
        camera.setDeviceSerial(SERIAL);
        camera.setChannelNo(1);
        camera.setCameraName("Garage");
        CameraManager.getInstance().setCameraList(Collections.singletonList(camera));
    }

    private LivePlayView openLiveView() {
        ArrayList<SimpleDeviceCameraPair> cameras = new ArrayList<>();
        cameras.add(new SimpleDeviceCameraPair(SERIAL, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class)
                .putParcelableArrayListExtra("deviceCameras", cameras);
        activity = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        View root = activity.findViewById(R.id.live_play_layout);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        LivePlayLayout layout = (LivePlayLayout) root;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof LivePlayView) return (LivePlayView) layout.getChildAt(i);
        }
        throw new AssertionError("no play window");
    }

    @Test
    public void zoomButtonEnlargesThePlayingPictureStepByStep() {
        LivePlayView window = openLiveView();
        View zoom = activity.findViewById(R.id.main_live_zoom_operation_id);
        assertFalse(zoom.isEnabled());

        window.getPlayController().getHandler().obtainMessage(104, 1920, 1080).sendToTarget();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(zoom.isEnabled());

        zoom.performClick();
        zoom.performClick();
        TextView level = window.findViewById(R.id.zoom_play_level);
        assertEquals(View.VISIBLE, level.getVisibility());
        assertEquals("x4.0", level.getText().toString());
        assertEquals(4f, window.getPlayView().getScaleX(), 0.001f);
    }
}
