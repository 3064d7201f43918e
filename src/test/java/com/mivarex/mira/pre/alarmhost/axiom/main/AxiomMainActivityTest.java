/*
 * Opens the hub main screen against a CloudStandIn server and an AxiomHub registered under SERIAL
 * with two subsystems and one zone per subsystem. Its tests cover hub-wide arming, the zone and
 * peripheral lists, the owner's add-device flow and the load-failure state. setUp also writes the
 * shared AxiomHubDataManager singleton (serial, paging on, multiple-subsystem and extension-device
 * support off, lists emptied), and tearDown resets those fields, the device list, the hub
 * registry, the session and the server, because each of them outlives a test. Results arrive off
 * the main thread, so every check goes through waitFor.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.qrcode.activity.QrCodeCaptureActivity;
import com.videogo.arouter.ControlPanelService;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * The earlier hub main screen, opened for a hub with two subsystems: the all-subsystems page arms
 * the whole hub away and disarms it through the hub, the zone tab lists the hub's zones, the
 * device tab its peripherals and, for the hub's owner, starts adding one; a hub that does not
 * answer leaves the screen offering a reload.
 */
@RunWith(RobolectricTestRunner.class)
public class AxiomMainActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0000008";

    private CloudStandIn cloud;
    private AxiomHub hub;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // This server is stopped in tearDown; the account and device added below are all it knows.
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        hub = new AxiomHub(SERIAL);
        // Ids 1 and 2 serve for both subsystem and zone, and each zone points at the subsystem
        // with its number; the zone tab must then show exactly these two rows.
        for (int id = 1; id <= 2; id++) {
            AxiomHub.SubSystem s = new AxiomHub.SubSystem();
            s.id = id;
            hub.subSystems.add(s);
            AxiomHub.Zone z = new AxiomHub.Zone();
            z.id = id;
            z.name = "Zone " + id;
            z.subSystemNo = id;
            hub.zones.add(z);
        }
        AxiomHub.add(hub);
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        data.deviceId = SERIAL;
        data.deviceSerial = SERIAL;
        data.isOnlineFlag = false;
        data.supportPaging = true;
        data.supportMultipleSubsystem = false;
        data.extDeviceSupported = false;
        // Emptying the singleton's zone and extension-device lists keeps entries from an earlier
        // test out of this screen.
        data.clearZoneStatusList();
        data.clearExtDeviceList();
    }

    @After
    public void tearDown() {
        AxiomHubDataManager data = AxiomHubDataManager.getInstance();
        // Some values here differ from setUp's (paging off, extension devices supported), and
        // owner and upgradeSupported are reset though setUp never sets them, so a test that
        // changed them cannot leak into the next.
        data.supportPaging = false;
        data.extDeviceSupported = true;
        data.clearZoneStatusList();
        data.clearExtDeviceList();
        data.owner = false;
        data.upgradeSupported = false;
        // The owner test fills the device manager through refreshDevice; clearing it keeps that
        // device out of later tests.
        DeviceManager.getInstance().clearDeviceList(false);
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A ten-second wall-clock deadline; on timeout the loop simply ends and the caller's
        // assertion reports the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling first runs whatever the background calls have posted so far, then the sleep
            // gives them 20 ms more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private AxiomMainActivity open() throws InterruptedException {
        AxiomMainActivity activity = Robolectric.buildActivity(AxiomMainActivity.class).setup().get();
        // Three pages for two subsystems: one per subsystem plus the all-subsystems page. allPage
        // must also be non-null, since the adapter count alone does not mean that page's views are
        // attached yet.
        waitFor(() -> activity.subsysPager.getAdapter().getCount() == 3 && allPage(activity) != null);
        return activity;
    }

    /** The pager's all-subsystems page (its hub-wide buttons). */
    private static View allPage(AxiomMainActivity activity) {
        // Only the pager's attached children are searched, so this returns null until the page
        // whose ly_all block is visible has been laid out.
        for (int i = 0; i < activity.subsysPager.getChildCount(); i++) {
            View page = activity.subsysPager.getChildAt(i);
            if (page.findViewById(R.id.ly_all).getVisibility() == View.VISIBLE) {
                return page;
            }
        }
        return null;
    }

    /**
     * True only if every subsystem's arming equals the given state; equals is called on the
     * argument, so a subsystem whose arming is null makes it false.
     */
    private boolean hubIs(String arming) {
        for (AxiomHub.SubSystem s : hub.subSystems) {
            if (!arming.equals(s.arming)) {
                return false;
            }
        }
        return true;
    }

    private static int rows(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        // -1 when no adapter is attached yet, so a wait for a count of 2 cannot pass while the
        // list is still unset.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void armsTheWholeHubAwayThenDisarmsIt() throws Exception {
        AxiomMainActivity activity = open();

        allPage(activity).findViewById(R.id.tv_all_away_arm).performClick();
        // Waiting for allPage as well makes sure the disarm click below finds the page's button.
        waitFor(() -> hubIs("away") && allPage(activity) != null);
        assertTrue("both subsystems armed away", hubIs("away"));

        allPage(activity).findViewById(R.id.tv_all_disarm).performClick();
        waitFor(() -> hubIs("disarm"));
        assertTrue("both subsystems disarmed", hubIs("disarm"));
    }

    @Test
    public void listsTheHubsZones() throws Exception {
        AxiomMainActivity activity = open();
        // The zone and device fragments use the same recycler id, so each lookup goes through its
        // own fragment's view.
        View zones = activity.zoneFragment.getView().findViewById(R.id.rv_zone_wireless_device);
        waitFor(() -> rows(zones) == 2);
        assertEquals(2, rows(zones));
    }

    @Test
    public void listsTheHubsPeripherals() throws Exception {
        JsonObject keypad = new JsonObject();
        keypad.addProperty("id", 1);
        keypad.addProperty("related", true);
        keypad.addProperty("seq", "K1");
        JsonObject freeSlot = new JsonObject();
        freeSlot.addProperty("id", 2);
        freeSlot.addProperty("related", false);
        // Peripherals are JSON rows keyed by kind: a related keypad, an unrelated keypad slot and
        // a related repeater. Only the two related rows should be listed.
        hub.peripherals.put("keypad", new ArrayList<>());
        hub.peripherals.get("keypad").add(keypad);
        hub.peripherals.get("keypad").add(freeSlot);
        JsonObject repeater = new JsonObject();
        repeater.addProperty("id", 1);
        repeater.addProperty("related", true);
        hub.peripherals.put("repeaters", new ArrayList<>());
        hub.peripherals.get("repeaters").add(repeater);

        AxiomMainActivity activity = open();
        // Switches to the device tab before its list is read.
        activity.findViewById(R.id.rb_device).performClick();
        View devices = activity.deviceFragment.getView().findViewById(R.id.rv_zone_wireless_device);
        waitFor(() -> rows(devices) == 2);
        assertEquals("the related keypad and the repeater", 2, rows(devices));
    }

    @Test
    public void theOwnerOfAHubWithoutUpgradeSupportStartsAddingADevice() throws Exception {
        // the hub as the cloud's device list gives it to the account that owns it (no support_upgrade),
        // opened through the control panel service as the device list opens it
        CameraMgtCtrl.refreshDevice(SERIAL);
        // After refreshDevice, the device read here comes from the account's device list on the
        // server, carrying its owner flag and no upgrade support.
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(SERIAL);
        assertTrue(device.isOwner());
        assertFalse(device.isUpgradeSupported());
        // A bare activity acts as the device list that openControlPanel is called from.
        Activity deviceList = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().navigation(ControlPanelService.class).openControlPanel(deviceList, device);

        AxiomMainActivity activity = open();
        activity.findViewById(R.id.rb_device).performClick();
        View add = activity.deviceFragment.getView().findViewById(R.id.tv_add_device);
        waitFor(() -> add.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, add.getVisibility());
        // Draining the recorded intents means the one awaited after the click can only come from
        // the add button.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the hub main screen the service started
        }
        add.performClick();

        // A one-element array lets the lambda keep the intent it takes, since a lambda cannot
        // assign to a local variable.
        Intent[] started = new Intent[1];
        // Taking and testing the intent in one step means the wait does not consume it and then
        // lose it.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // assertNotEquals also passes when no toast was shown at all; the owner must simply not
        // get the no-permission message.
        assertNotEquals(activity.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertNotNull("the add flow is started", started[0]);
        // the hub can add detectors: the add flow scans the new device's QR code
        assertEquals(QrCodeCaptureActivity.class.getName(), started[0].getComponent().getClassName());
        // getBooleanExtra defaults to false here, so a missing extra fails the check.
        assertTrue(started[0].getBooleanExtra("com.videogoEXTRA_FROM_AXIOM", false));
    }

    @Test
    public void aHubThatDoesNotAnswerLeavesAReload() throws Exception {
        // With the registry empty, no hub answers for SERIAL, which is the load-failure case.
        AxiomHub.clear();
        AxiomMainActivity activity = Robolectric.buildActivity(AxiomMainActivity.class).setup().get();
        View reload = activity.findViewById(R.id.tv_load_fail);
        waitFor(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, reload.getVisibility());
        // A failed load builds no subsystem pages at all.
        assertEquals(0, activity.subsysPager.getAdapter().getCount());
    }
}
