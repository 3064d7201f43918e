/*
 * Checks the hub settings page's delete flow against a local cloud. setUp registers an offline hub
 * record in DeviceManager and points AxiomHubDataManager at its serial. Each test goes through
 * deleteHub (open the page, tap delete, confirm), then polls the main looper until the page
 * finishes or a toast shows. Whether the cloud account holds the serial decides which of the two
 * outcomes the page reaches.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import unnamed.AxiomHubDataManager;
import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * The hub's settings page deletes the hub from the account (confirm dialog, then the cloud) and
 * closes; when the cloud refuses, the page shows the failure and stays.
 */
@RunWith(RobolectricTestRunner.class)
public class AxiomDeviceSettingActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0000010";

    private CloudStandIn cloud;
    private DeviceInfoEx device;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        device.setName("Hub");
        device.setStatus(0); // offline: the page reads nothing from the hub
        DeviceManager.getInstance().addDeviceInfo(device, false);
        AxiomHubDataManager.getInstance().deviceSerial = SERIAL;
    }

    @After
    public void tearDown() {
        // Removing the record from the shared DeviceManager keeps it out of the next test.
        DeviceManager.getInstance().removeDevices(Collections.singletonList(device), false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Runs the main thread's posted work and sleeps 20 ms of real time between checks, so the
     * cloud's answer can arrive. After 10 seconds it returns without failing and leaves the
     * failure to the assertion that follows.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private AxiomDeviceSettingActivity deleteHub() {
        AxiomDeviceSettingActivity activity = Robolectric.buildActivity(AxiomDeviceSettingActivity.class).setup().get();
        activity.findViewById(R.id.ly_delete).performClick();
        // The confirm dialog is the latest one, opened by the delete tap. It is cast to
        // AlertDialog to reach its positive button.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return activity;
    }

    @Test
    public void deletingTheHubRemovesItFromTheAccount() throws Exception {
        // Only this test puts the hub on the account, so only here does the cloud accept the
        // delete.
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-PWA32-HS", 1);

        AxiomDeviceSettingActivity activity = deleteHub();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // Asking the cloud directly shows that the serial was really removed on the server, not
        // only that the page closed.
        assertFalse("the hub left the account", cloud.deviceSerials(ACCOUNT).contains(SERIAL));
    }

    @Test
    public void aDeleteTheCloudRefusesLeavesThePage() throws Exception {
        // the hub is not in this account on the cloud
        AxiomDeviceSettingActivity activity = deleteHub();
        // The test waits for the toast rather than for finishing, since a refused delete leaves
        // the page open.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertNotNull("the failure is shown", ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
    }
}
