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
import android.support.v4.app.Fragment;
import com.mivarex.mira.liveplay.base.component.pagination.page.PaginationPortraitFragment;
import unnamed.PlayerForTests;
import unnamed.SoundPage;

/**
 * The page indicator of the main live view: five cameras open in four windows (two pages); the
 * indicator shows "1 / 2" and hides itself after three seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPaginationTest {
    private static final String SERIAL = "LV0000007";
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
        ArrayList<CameraInfoEx> list = new ArrayList<>();
        for (int no = 1; no <= 5; no++) {
            CameraInfoEx camera = new CameraInfoEx();
            camera.setDeviceSerial(SERIAL);
            camera.setChannelNo(no);
            camera.setCameraName("Camera " + no);
            list.add(camera);
        }
        CameraManager.getInstance().setCameraList(list);
    }

    private LivePlayView openLiveView() {
        ArrayList<SimpleDeviceCameraPair> cameras = new ArrayList<>();
        for (int no = 1; no <= 5; no++) cameras.add(new SimpleDeviceCameraPair(SERIAL, no));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class)
                .putParcelableArrayListExtra("deviceCameras", cameras)
                .putExtra("windowMode", MainLivePlayFragment.WINDOW_MODE_FOUR);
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

    private PaginationPortraitFragment indicator() {
        Fragment main = activity.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof PaginationPortraitFragment) return (PaginationPortraitFragment) f;
        }
        return null;
    }

    @Test
    public void indicatorShowsThePageOfTheGridThenHides() {
        openLiveView();
        PaginationPortraitFragment page = indicator();
        assertNotNull(page);
        assertEquals("1 / 2", ((TextView) page.getView().findViewById(R.id.pagination_text)).getText().toString());
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(null, indicator());
    }
}
