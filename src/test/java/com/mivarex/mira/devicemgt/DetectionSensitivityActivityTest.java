/*
 * Opens the motion detection sensitivity page through the device settings router service for one
 * device, and checks it against an IsapiCamera registered under the same serial. setUp points the
 * app at a freshly started cloud server, clears registered cameras and installs a one-device list
 * with support_isapi set. tearDown undoes all three. Replies arrive off the main thread and are
 * handled on the paused main looper, so tests poll with await instead of asserting straight away.
 */
package com.mivarex.mira.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.widget.CustomProgressBar;
import com.videogo.arouter.DeviceSettingService;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.IsapiCamera;
import unnamed.DeviceManager;

/**
 * The device settings service's advanced settings (/devicesetting/service openAdvancedSettings)
 * open the motion detection sensitivity page: it shows the level the camera reports and sets the
 * level the slider is left at on the camera (ISAPI through the cloud).
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionSensitivityActivityTest {

    /**
     * This serial ties together the device list entry, the router call and the IsapiCamera; all
     * three must match for the page to reach the camera.
     */
    private static final String SERIAL = "C23456789";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        IsapiCamera.clear();
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        // support_isapi 1 marks the device as one whose settings are read and written over ISAPI
        // through the cloud.
        device.setSupportValue("support_isapi", 1);
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
    }

    @After
    public void tearDown() {
        IsapiCamera.clear();
        DeviceManager.getInstance().clearDeviceList(false);
        cloud.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times, about 10 seconds of real sleep, advancing the main looper 20 ms
        // each round so posted callbacks run. On timeout it returns silently and leaves the
        // following asserts to fail.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private DetectionSensitivityActivity open() {
        // A plain host activity gives the router call a context to start from. The started intent
        // is captured rather than launched.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ARouter.getInstance().navigation(DeviceSettingService.class).openAdvancedSettings(host, SERIAL);
        Intent start = shadowOf(host).getNextStartedActivity();
        // Checks that the router starts DetectionSensitivityActivity, then builds the page from
        // that same intent so its extras reach the page.
        assertEquals(DetectionSensitivityActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(DetectionSensitivityActivity.class, start).setup().get();
    }

    @Test
    public void showsTheCamerasLevelAndSetsTheOneTheSliderIsLeftAt() throws Exception {
        IsapiCamera camera = new IsapiCamera(SERIAL, 22, 18);
        camera.sensitivityLevel = 3;
        IsapiCamera.add(camera);
        DetectionSensitivityActivity page = open();
        CustomProgressBar bar = page.findViewById(R.id.device_sensitity_bar);
        TextView hint = page.findViewById(R.id.detection_sensitity_tv);
        // Level 3 maps to the middle label and the middle hint, as the next two asserts require.
        await(() -> bar.getProgress() == 3);
        assertEquals(page.getString(R.string.detection_sensitity_middle), bar.getSensitityLevelStr());
        assertEquals(page.getString(R.string.detection_sensitity_hint_middle), hint.getText().toString());

        // the user drags the thumb to 5 and lets go
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener calls are replayed in the order a real drag fires them: start tracking, a
        // user progress change, then stop tracking. The camera is waited on only after the stop
        // call.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(5);
        drag.onProgressChanged(bar, 5, true);
        drag.onStopTrackingTouch(bar);
        await(() -> camera.sensitivityLevel == 5);

        assertEquals(5, camera.sensitivityLevel);
        assertEquals(page.getString(R.string.detection_sensitity_high), bar.getSensitityLevelStr());
        assertEquals(page.getString(R.string.detection_sensitity_hint_high), hint.getText().toString());
    }

    @Test
    public void noAnswerFromTheCameraOffersARetry() throws Exception {
        // No IsapiCamera is registered yet, so the load gets no answer and the page shows the
        // retry view in place of the normal layout.
        DetectionSensitivityActivity page = open();
        View retry = page.findViewById(R.id.loading_retry_ll);
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.load_normal_layout).getVisibility());

        IsapiCamera camera = new IsapiCamera(SERIAL, 22, 18);
        camera.sensitivityLevel = 1;
        IsapiCamera.add(camera);
        // Registering the camera before tapping retry lets the second load succeed and swap the
        // two layouts back.
        page.findViewById(R.id.retry_iv).performClick();
        CustomProgressBar bar = page.findViewById(R.id.device_sensitity_bar);
        await(() -> page.findViewById(R.id.load_normal_layout).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, retry.getVisibility());
        // Level 1 maps to the low label.
        assertEquals(1, bar.getProgress());
        assertEquals(page.getString(R.string.detection_sensitity_low), bar.getSensitityLevelStr());
    }
}
