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
import unnamed.MediaStateManager;
import unnamed.RecordController;
import com.mivarex.mira.liveplay.base.component.record.page.RecordFragment;
import com.mivarex.mira.liveplay.common.ComponentKey;
import android.support.v4.app.Fragment;
import unnamed.PlayerForTests;
import unnamed.SoundPage;

/**
 * Recording from the main live view: the player reports the record file (message 110), the record
 * button turns into the recording one, the window shows the record overlay and the record page
 * opens; tapping the button then stops and saves the recording; the page closes 4 s later.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRecordTest {
    private static final String SERIAL = "LV0000003";
    private LivePlayActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        AppManager.getInstance().application = app;
        LocalInfo.init(app);
        PlayerForTests.init(app);
        MediaStateManager.init(app);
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

    private boolean recordPageShown() {
        Fragment main = activity.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof RecordFragment) return true;
        }
        return false;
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
