package com.mivarex.mira.device.w2s.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.camera.CameraSettingActivity;
import com.mivarex.mira.camera.MultiChannelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.CameraListHelper;
import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * A W2S camera's settings page has a battery row: the battery page it opens shows the camera's
 * power mode from the cloud and sets the mode the user taps on the camera through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryManagerActivityTest {

    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "W87654321";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(OWNER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "W2S", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        CameraListHelper.getInstance().clearCacheData();
        // The cache is cleared before it is reloaded, so the channel list page sees only this
        // account's device.
        CameraListHelper.getInstance().getAllCameraList();
    }

    @After
    public void tearDown() {
        // The channel list lives in static companion state, so it is emptied here or the next test
        // would see this test's channels.
        MultiChannelActivity.Companion.setChannelList(new java.util.ArrayList<>());
        CameraListHelper.getInstance().clearCacheData();
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Polls up to 400 times: each round sleeps 25 ms of real time so the network threads can
     * answer, then runs 20 ms of main-looper time to deliver their callbacks. That is about 10 s
     * before it gives up. It returns without failing, so the assertions that follow report any
     * timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Channel list -> camera settings arrow -> battery row, as the app goes there. */
    private BatteryManagerActivity openBatteryPage() throws InterruptedException {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MultiChannelActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL);
        MultiChannelActivity list = Robolectric.buildActivity(MultiChannelActivity.class, start).setup().get();
        RecyclerView rows = list.findViewById(R.id.channel_list_rv);
        // The row appears only after the channel list loads, which happens off the main thread.
        await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.right_arrow).performClick();
        // Clicks only record the started intent under Robolectric, so each next screen has to be
        // built by hand from that intent.
        Intent settingsStart = shadowOf(list).getNextStartedActivity();
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class, settingsStart).setup().get();
        settings.findViewById(R.id.battery_manager_layout).performClick();
        Intent battery = shadowOf(settings).getNextStartedActivity();
        assertEquals(BatteryManagerActivity.class.getName(), battery.getComponent().getClassName());
        BatteryManagerActivity page = Robolectric.buildActivity(BatteryManagerActivity.class, battery).setup().get();
        CheckBox balance = page.findViewById(R.id.balance_cb);
        // The balance box is checked once the cloud's answer about the current mode has reached
        // the page, so returning here means the page is loaded.
        await(balance::isChecked);
        return page;
    }

    @Test
    public void showsTheCloudsPowerModeAndSetsTheTappedOne() throws Exception {
        BatteryManagerActivity page = openBatteryPage();
        // the cloud answers "balance" (2) for a camera whose mode was never set
        assertTrue(((CheckBox) page.findViewById(R.id.balance_cb)).isChecked());

        page.findViewById(R.id.super_energy_layout).performClick();
        CheckBox superEnergy = page.findViewById(R.id.super_energy_cb);
        await(superEnergy::isChecked);

        // The super energy row is expected to send mode 3 for channel 1.
        assertEquals(3, cloud.powerMode(SERIAL, 1));
        assertTrue(superEnergy.isChecked());
        assertFalse(((CheckBox) page.findViewById(R.id.balance_cb)).isChecked());
    }

    @Test
    public void aModeTheCloudDoesNotTakeKeepsTheOldOneAndSaysSo() throws Exception {
        BatteryManagerActivity page = openBatteryPage();
        cloud.stop();

        page.findViewById(R.id.high_performance_layout).performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        // The checkboxes are expected to show the old mode, balance, and not the high performance
        // mode that was tapped.
        assertEquals(page.getString(R.string.hc_public_operational_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) page.findViewById(R.id.balance_cb)).isChecked());
        assertFalse(((CheckBox) page.findViewById(R.id.high_performance_cb)).isChecked());
    }
}
