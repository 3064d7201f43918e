/*
 * Checks the register mode page against a hub object that records each register mode request in
 * settings.registerModeRequests. setUp registers the account, session and hub and names the hub in
 * the data manager, and tearDown undoes all of it. open starts the page with the extras the
 * receiver list would pass. The first test follows the enter request, the confirm dialog and the
 * exit request in order, and the second makes the hub refuse the request so the page closes
 * itself.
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

import com.google.gson.JsonObject;
import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.videogo.pre.model.device.alarmhost.ExtDeviceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.AxiomHub;
import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.UserSession;

/**
 * Register mode on one wireless receiver of the hub (opened by the receiver list with the receiver's
 * address and the device type): the hub's receiver enters register mode for that type on opening;
 * leaving asks first and takes the receiver out of register mode; a hub that refuses register mode
 * closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterModeActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "AX0001707";

    private CloudStandIn cloud;
    private AxiomHub hub;

    @Before
    public void setUp() {
        // The cached capability and hub data singletons are reset before and after each test so
        // nothing from another hub serial carries over.
        ReflectionHelpers.setStaticField(CapabilityCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AxiomHubDataManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        // The hub serial must belong to the session's account, and deviceSerial must match it, for
        // the page's requests to reach this hub.
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "AXIOM", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        hub = new AxiomHub(SERIAL);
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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This polls for up to 10 seconds, idling the main looper between 20 ms sleeps. On timeout
        // it returns without failing, and the next assertion reports the problem.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** What the receiver list starts for receiver 5 and detectors. */
    private RegisterModeActivity open() {
        // Receiver address 5 and the detector type are exactly what the enter request must echo
        // back, as the first test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterModeActivity.class)
                .putExtra("address_key", 5)
                .putExtra("com.videogoEXTRA_WIRELESS_DEVICE_TYPE", ExtDeviceType.Detector.getType());
        return Robolectric.buildActivity(RegisterModeActivity.class, intent).setup().get();
    }

    @Test
    public void theReceiverEntersRegisterModeAndLeavesItOnConfirmedExit() throws Exception {
        RegisterModeActivity activity = open();
        // The enter request goes out on opening but asynchronously, so the test waits until the
        // hub has recorded it.
        waitFor(() -> hub.settings.registerModeRequests.size() == 1);
        JsonObject enter = hub.settings.registerModeRequests.get(0);
        assertEquals("enter", enter.get("mode").getAsString());
        // exDevType carries the value the app sends for ExtDeviceType.Detector, and
        // wirelessRecvAddress carries the address_key extra.
        assertEquals("detetor", enter.get("exDevType").getAsString());
        assertEquals(5, enter.get("wirelessRecvAddress").getAsInt());

        // Back only opens a confirmation dialog, so the receiver cannot leave register mode
        // without the user agreeing.
        activity.onBackPressed();
        assertFalse("back only asks", activity.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming sends the exit request, and the page finishes only after that.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // Exactly two requests in order, enter then exit, so the exit is sent once and only after
        // confirming.
        assertEquals(2, hub.settings.registerModeRequests.size());
        assertEquals("exit", hub.settings.registerModeRequests.get(1).get("mode").getAsString());
    }

    @Test
    public void aHubThatRefusesRegisterModeClosesThePage() throws Exception {
        // Adding this request line to refused makes the hub reject the enter request. The page
        // then finishes by itself, and the empty list shows a refused request is not recorded.
        hub.settings.refused.add("PUT /ISAPI/SecurityCP/Configuration/registerMode");
        RegisterModeActivity activity = open();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(hub.settings.registerModeRequests.isEmpty());
    }
}
