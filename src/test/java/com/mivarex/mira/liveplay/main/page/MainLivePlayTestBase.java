package com.mivarex.mira.liveplay.main.page;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.base.core.LivePlayView;
import com.mivarex.mira.liveplay.base.page.LivePlayActivity;
import com.mivarex.mira.liveplay.base.page.LivePlayLayout;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.ApiRequestSender;
import unnamed.CameraManager;
import unnamed.DeviceManager;

/**
 * Set-up the main live view tests share: one device (serial, its support JSON) with channels named "Garage" (one
 * channel) or "Camera n", opened in LivePlayActivity in the given window mode; optionally also on
 * the cloud and stream stand-ins (playOnCloud).
 */
abstract class MainLivePlayTestBase {
    private final String serial;
    private final String supportExt;
    private final int channels;
    private final Integer windowMode;
    LivePlayActivity activity;
    /** the cloud stand-in, when the test plays through it (playOnCloud) */
    CloudStandIn cloud;

    MainLivePlayTestBase(String serial, String supportExt, int channels, Integer windowMode) {
        this.serial = serial;
        this.supportExt = supportExt;
        this.channels = channels;
        this.windowMode = windowMode;
    }

    @Before
    public void setUp() {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(serial);
        if (supportExt != null) {
            device.setSupportExt(supportExt);
        }
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
        ArrayList<CameraInfoEx> list = new ArrayList<>();
        for (int no = 1; no <= channels; no++) {
            CameraInfoEx camera = new CameraInfoEx();
            camera.setDeviceSerial(serial);
            camera.setChannelNo(no);
            camera.setCameraName(channels == 1 ? "Garage" : "Camera " + no);
            list.add(camera);
        }
        CameraManager.getInstance().setCameraList(list);
    }

    /**
     * The device on a signed-in cloud stand-in account too (the player is set up by the app's
     * start), and the camera shared with the user at HD: the player's calls (video
     * level, talk) then reach the stand-ins.
     */
    CameraInfoEx playOnCloud() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount("live@example.com", "Secret123");
        cloud.addDeviceToAccount("live@example.com", serial, "DS-2CD2043", channels);
        ApiRequestSender.getInstance().setSessionId(cloud.openSession("live@example.com"));
        // what the cloud's device list tells the player about the device (its addresses, the
        // stream server, the model), which the player's device conversion needs
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(serial);
        device.setModel("DS-2CD2043");
        device.setDeviceIp("192.0.2.10");
        device.setLocalIp("192.0.2.10");
        device.setCasIp("192.0.2.10");
        device.setEncryptPassword("");
        device.setPassword("pw");
        // the device itself, as the stream/talk stand-ins know it
        DeviceRegistry.add(new StandInDevice(serial, "192.0.2.10", "admin", "pw"));
        CameraInfoEx camera = CameraManager.getInstance().getCamera(serial, 1);
        camera.setCameraId(cloud.cameraId(serial, 1));
        camera.setVideoLevel(2);
        camera.y = true;
        camera.u = "";
        return camera;
    }

    @After
    public void stopCloud() {
        if (cloud != null) {
            ApiRequestSender.getInstance().setSessionId("");
            cloud.stop();
            DeviceRegistry.clear();
        }
    }

    LivePlayView openLiveView() {
        ArrayList<SimpleDeviceCameraPair> cameras = new ArrayList<>();
        for (int no = 1; no <= channels; no++) cameras.add(new SimpleDeviceCameraPair(serial, no));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class)
                .putParcelableArrayListExtra("deviceCameras", cameras);
        if (windowMode != null) {
            intent.putExtra("windowMode", windowMode);
        }
        activity = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        return window();
    }

    /** The first play window of the live view, laid out on a phone's screen. */
    LivePlayView window() {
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

    /** The page of that type the main live view shows now, or null. */
    <T extends Fragment> T page(Class<T> type) {
        Fragment main = activity.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }
}
