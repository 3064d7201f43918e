/*
 * Robolectric tests that take ReconfigNetworkActivity to each of its three endings.
 * reconfigureByCable builds the common path: a cloud with one account that holds SERIAL, a saved
 * session, and AddDeviceData set for re-configuration by cable. It then clicks through
 * WiredConnectConfirmActivity and builds the re-configuration page from the intent that click
 * starts, and runCountdown moves the main looper on while the page counts down. The LAN test skips
 * that path: it starts the page straight from a serial extra and relies on DeviceRegistry holding
 * an unactivated device.
 */
package com.mivarex.mira.add.netconnect.reconfig.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.component.activate.ActivateActivity;
import com.mivarex.mira.add.netconnect.WiredConnectConfirmActivity;
import com.mivarex.mira.add.netconnect.reconfig.fragment.ReconfigFailedFragment;
import com.mivarex.mira.add.netconnect.result.IpcApNetConfigFailActivity;
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingActivity;
import com.mivarex.ys.pub.ap.NetConfigPurpose;
import com.videogo.devicemgt.add.NetConfigType;
import com.mivarex.ys.pub.sadp.SadpDeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.AddDeviceData;
import unnamed.UserSession;

/**
 * Network re-configuration (/addModule/device/reNetConfig): a reset device found on the LAN still to be activated
 * goes to activation; a device back online on the cloud ends it on the device's settings; one that never comes
 * back ends it on the failure step when the time is up.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconfigNetworkActivityTest {

    /**
     * Ends with "723456789", the short serial the LAN test puts in its intent, so the search there
     * is expected to return this longer form in fullSerialNo.
     */
    private static final String FULL_SERIAL = "DS-2CD2143G0-IW20200101AAWR723456789";

    private static final String ACCOUNT = "owner@example.com";
    /**
     * The only identifier the cable path carries: it goes into AddDeviceData, and the settings
     * intent must hand it back as key_device_id.
     */
    private static final String SERIAL = "823456789";
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        DeviceRegistry.clear();
        AddDeviceData.clear();
        // cloud stays null in the LAN test because it never calls reconfigureByCable, and JUnit
        // makes a new instance per test, so the session and cloud are only torn down when they
        // were set up.
        if (cloud != null) {
            UserSession.INSTANCE.clearSession();
            cloud.stop();
        }
    }

    /** The account's camera put on the cable from its settings (which leave only its serial), up to the re-configuration page. */
    private ReconfigNetworkActivity reconfigureByCable() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-2CD2143G0-IW", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        // The purpose, serial and LINE_CONNECT type go into the shared AddDeviceData before the
        // confirm page is built, so that its OK button leads to ReconfigNetworkActivity, as the
        // assert below expects.
        AddDeviceData.getInstance().setNetConfigPurpose(NetConfigPurpose.RECONFIG_NETWORK);
        AddDeviceData.getInstance().setSerialNo(SERIAL);
        AddDeviceData.getInstance().netConfigType = NetConfigType.LINE_CONNECT;
        WiredConnectConfirmActivity confirm = Robolectric.buildActivity(WiredConnectConfirmActivity.class).setup().get();
        // Drains whatever the confirm page started during setup, so the next
        // getNextStartedActivity returns the intent started by the click and not an older one.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        confirm.findViewById(R.id.btnLineConnetOk).performClick();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(ReconfigNetworkActivity.class.getName(), route.getComponent().getClassName());
        // Reuses the routed intent, so the re-configuration page sees exactly the extras the
        // confirm page put on it.
        return Robolectric.buildActivity(ReconfigNetworkActivity.class, route).setup().get();
    }

    /** Lets the countdown run a second at a time (at most 100) until done. */
    private static void runCountdown(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each outer pass moves the looper clock on by one second. Up to ten 20 ms real sleeps,
        // each followed by an idle, then let work posted from background threads reach the main
        // thread. The cap is 100 simulated seconds and at most 100 × 10 × 20 ms = 20 s of real
        // sleeping; the loop stops as soon as done is true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            for (int j = 0; j < 10 && !done.getAsBoolean(); j++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        }
    }

    @Test
    public void deviceBackOnlineEndsOnItsSettings() throws Exception {
        ReconfigNetworkActivity activity = reconfigureByCable();
        // Nothing marks the device offline in this test, so the countdown is expected to end with
        // the page finishing by itself.
        runCountdown(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(SERIAL, settings.getStringExtra("key_device_id"));
    }

    @Test
    public void deviceThatNeverComesBackTimesOut() throws Exception {
        ReconfigNetworkActivity activity = reconfigureByCable();
        // Set after the page is built but before any countdown tick runs, so every check made
        // while counting down sees the device offline.
        cloud.setDeviceOnline(SERIAL, false);
        // Waits for getStep() to report 1, the value this test expects the page to reach when time
        // runs out.
        runCountdown(() -> activity.getStep() == 1);

        assertEquals(1, activity.getStep());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Either form of failure passes: ReconfigFailedFragment placed in content_fragment, or
        // IpcApNetConfigFailActivity started. next is null-checked because the fragment form
        // starts nothing.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof ReconfigFailedFragment
                || (next != null && IpcApNetConfigFailActivity.class.getName().equals(next.getComponent().getClassName())));
    }

    @Test
    public void resetDeviceFoundOnTheLanOpensActivation() throws Exception {
        // An empty password and activated = false make this the reset, unactivated device. No
        // cloud or session is set up, so only the LAN search can find it.
        StandInDevice device = new StandInDevice(FULL_SERIAL, "192.168.1.80", "admin", "");
        device.activated = false;
        DeviceRegistry.add(device);
        Intent intent = new Intent().putExtra("key_device_serialNo", "723456789");
        ReconfigNetworkActivity activity = Robolectric.buildActivity(ReconfigNetworkActivity.class, intent).setup().get();

        Intent next = null;
        // Polls for up to 300 × 20 ms ≈ 6 s. Each getNextStartedActivity consumes one intent, so
        // intents for other pages are skipped and only ActivateActivity ends the loop early.
        for (int i = 0; i < 300 && (next == null || next.getComponent() == null
                || !ActivateActivity.class.getName().equals(next.getComponent().getClassName())); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull(next);
        assertEquals(ActivateActivity.class.getName(), next.getComponent().getClassName());
        // The found device travels as a Serializable extra; its fullSerialNo proves the search
        // matched the short serial to the registered device.
        SadpDeviceInfo found = (SadpDeviceInfo) next.getSerializableExtra("key_sadp_device_info");
        assertEquals(FULL_SERIAL, found.fullSerialNo);
    }
}
