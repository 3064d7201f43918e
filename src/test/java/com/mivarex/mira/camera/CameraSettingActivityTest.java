/*
 * Registers a W2S base station under the owner in the local cloud, saves the session, and reloads
 * CameraListHelper's camera list before each test. openSettingsOfSecondCamera opens
 * MultiChannelActivity for the serial, waits for two rows, taps the second row's arrow and builds
 * CameraSettingActivity from the started intent. Whether the cloud has a Wi-Fi signal for the
 * serial decides between the signal text and the retry layout. tearDown empties the static channel
 * list, camera cache, device list and session, which all outlive a test.
 */
package com.mivarex.mira.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.CameraListHelper;
import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * A W2S base station's channel list has a settings arrow per camera: the camera settings page it
 * opens shows the camera's battery and the station's Wi-Fi signal, or a tap-to-retry when the
 * cloud has no Wi-Fi information.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest {

    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "W12345678";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "W2S", 2);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        CameraListHelper.getInstance().clearCacheData();
        // The cache is cleared and then reloaded after the session is saved, so the list comes
        // from this test's cloud and account.
        CameraListHelper.getInstance().getAllCameraList();
    }

    @After
    public void tearDown() {
        // The channel list is held in a static companion, so it is replaced with an empty list to
        // keep this test's channels out of the next one.
        MultiChannelActivity.Companion.setChannelList(new java.util.ArrayList<>());
        CameraListHelper.getInstance().clearCacheData();
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 600 rounds of a 25 ms sleep plus 20 ms of main-looper time, about 15 s of
        // sleeping. On timeout it returns and the asserts fail.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The settings page of channel 2, opened from its row's arrow in the channel list. */
    private CameraSettingActivity openSettingsOfSecondCamera() throws InterruptedException {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MultiChannelActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL);
        MultiChannelActivity list = Robolectric.buildActivity(MultiChannelActivity.class, start).setup().get();
        RecyclerView rows = list.findViewById(R.id.channel_list_rv);
        // RecyclerView children are the rows laid out so far; waiting for exactly two makes sure
        // index 1 exists before its arrow is tapped.
        await(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.right_arrow).performClick();
        Intent settings = shadowOf(list).getNextStartedActivity();
        assertEquals(CameraSettingActivity.class.getName(), settings.getComponent().getClassName());
        return Robolectric.buildActivity(CameraSettingActivity.class, settings).setup().get();
    }

    @Test
    public void showsTheBatteryAndTheWifiSignal() throws Exception {
        // Set before the page opens, since the signal is fetched from the cloud while the page
        // loads.
        cloud.setWifiSignal(SERIAL, -60);
        CameraSettingActivity settings = openSettingsOfSecondCamera();
        TextView signal = settings.findViewById(R.id.signal_intensity);
        await(() -> signal.getVisibility() == View.VISIBLE);

        // RSSI -60 dBm on the -99..-54 dBm scale
        assertEquals("86%", signal.getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.battery_manager_layout).getVisibility());
        // The battery text is the remain_power string directly followed by the percentage,
        // expected to be 0% here.
        assertEquals(settings.getString(R.string.remain_power) + "0%",
                ((TextView) settings.findViewById(R.id.battery_status)).getText().toString());
    }

    @Test
    public void noWifiInformationOffersARetry() throws Exception {
        // No setWifiSignal call here, so the cloud holds no Wi-Fi information for the serial.
        CameraSettingActivity settings = openSettingsOfSecondCamera();
        View retry = settings.findViewById(R.id.video_mode_fail_layout);
        await(() -> retry.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, retry.getVisibility());
        // The signal text is expected to stay hidden while the retry layout shows.
        assertEquals(View.GONE, settings.findViewById(R.id.signal_intensity).getVisibility());
    }
}
