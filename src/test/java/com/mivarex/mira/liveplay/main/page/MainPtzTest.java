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
import com.mivarex.mira.liveplay.base.component.ptz.page.PtzFragment;
import android.support.v4.app.Fragment;
import unnamed.PlayerForTests;
import unnamed.SoundPage;

/**
 * PTZ from the main live view: a camera whose device supports PTZ gets the PTZ button on the
 * operation bar; it opens the PTZ page (direction pad) over the live view, which its close button
 * closes again.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPtzTest {
    private static final String SERIAL = "LV0000004";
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
        device.setSupportExt("{\"support_ptz\":\"1\"}");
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

    private PtzFragment ptzPage() {
        Fragment main = activity.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof PtzFragment) return (PtzFragment) f;
        }
        return null;
    }

    @Test
    public void ptzButtonOpensTheDirectionPadForAPtzCamera() {
        openLiveView();
        View ptz = activity.findViewById(R.id.main_live_ptz_operation_id);
        assertEquals(View.VISIBLE, ptz.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_live_wiper_operation_id).getVisibility());

        ptz.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        PtzFragment page = ptzPage();
        assertNotNull(page);
        assertEquals("Garage", page.getDeviceChannelPair().getDisplayName());
        assertNotNull(page.getPtzController());

        page.getView().findViewById(R.id.ptz_close_button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(null, ptzPage());
    }
}
