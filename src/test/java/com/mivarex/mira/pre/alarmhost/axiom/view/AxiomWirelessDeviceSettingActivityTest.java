/*
 * Checks a keyfob's settings page against a hub whose settings hold one remote control with id 2.
 * open() builds the page from an intent carrying a WirelessDeviceInfo, as the device list's keyfob
 * row would, and waits until the name shows. delete() taps delete and confirms. The hub's
 * remoteCtrls list and its refused set decide whether the delete goes through. The CapabilityCache
 * and AxiomHubDataManager singletons are reset by reflection in both setUp and tearDown, so cached
 * capabilities or a serial from another test never carry over.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.UserSession;

/**
 * A hub keyfob's settings page, as the hub's device list opens it for a keyfob row: it shows the
 * keyfob's name and serial; deleting it (after the confirm) removes it from the hub and closes the
 * page; a delete the hub refuses leaves the keyfob and the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AxiomWirelessDeviceSettingActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001712";

    private CloudStandIn cloud;
    private AxiomHub hub;

    @Before
    public void setUp() {
        // Nulling the static instance fields makes the next getInstance build fresh objects. This
        // must happen before the serial is set on AxiomHubDataManager below.
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "AXIOM", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        hub = new AxiomHub(SERIAL);
        // The hub's keyfob has the same id, name and seq as the WirelessDeviceInfo that open()
        // sends. Id 2 is also the last part of the delete path the refusing test lists.
        JsonObject keyfob = new JsonObject();
        keyfob.addProperty("id", 2);
        keyfob.addProperty("name", "Car keys");
        keyfob.addProperty("seq", "R0002");
        keyfob.addProperty("enabled", true);
        hub.settings.remoteCtrls.add(keyfob);
        AxiomHub.add(hub);
        AxiomHubDataManager.getInstance().deviceSerial = SERIAL;
    }

    @After
    public void tearDown() {
        AxiomHub.clear();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
    }

    /**
     * Runs posted main-thread work between 20 ms sleeps and stops after 10 seconds without
     * failing.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** What the device list's keyfob row starts: the row's device (ZoneWirelessDeviceFragment). */
    private AxiomWirelessDeviceSettingActivity open() throws Exception {
        WirelessDeviceInfo keyfob = new WirelessDeviceInfo();
        keyfob.id = 2;
        keyfob.name = "Car keys";
        keyfob.seq = "R0002";
        keyfob.type = WirelessDeviceType.REMOTE_CTRL;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AxiomWirelessDeviceSettingActivity.class)
                .putExtra("com.videogoEXTRA_WIRELESS_DEVICE_INFO", keyfob);
        AxiomWirelessDeviceSettingActivity activity = Robolectric.buildActivity(AxiomWirelessDeviceSettingActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.device_name);
        // The name is filled in after the page starts, so waiting for it ensures the page has
        // loaded before a test taps delete.
        waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    private static void delete(AxiomWirelessDeviceSettingActivity activity) {
        activity.findViewById(R.id.delete_btn).performClick();
        // The confirm is the latest dialog, the one the delete tap just opened.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deletingTheKeyfobRemovesItFromTheHub() throws Exception {
        AxiomWirelessDeviceSettingActivity activity = open();
        assertEquals("Car keys", ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
        assertEquals("R0002", ((TextView) activity.findViewById(R.id.tv_serial)).getText().toString());

        delete(activity);
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // An empty remoteCtrls list on the hub shows the delete request reached it.
        assertTrue(hub.settings.remoteCtrls.isEmpty());
    }

    @Test
    public void aDeleteTheHubRefusesLeavesTheKeyfob() throws Exception {
        // The hub refuses exactly this method and path, the keyfob's id 2 included. The page then
        // shows a toast and stays open.
        hub.settings.refused.add("DELETE /ISAPI/SecurityCP/Configuration/remoteCtrl/2");
        AxiomWirelessDeviceSettingActivity activity = open();

        delete(activity);
        // The test waits for the toast, since a refused delete never finishes the page.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertFalse(activity.isFinishing());
        assertEquals(1, hub.settings.remoteCtrls.size());
    }
}
