/*
 * Sets up a local cloud account owning the door station, a session on ApiRequestSender, a
 * DeviceInfoEx in DeviceManager with stored password 1234, and an EntranceTerminal registered for
 * the same serial. openDoor calls callDoorOperate, which first shows a confirmation dialog;
 * pressing its positive button sends the request, and the callback adds each result to a list. A
 * matching door password opens the door. A mismatch shows the error toast, with no callback and no
 * command reaching the terminal.
 */
package com.mivarex.mira.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.EntranceTerminal;
import unnamed.ApiRequestSender;
import unnamed.DeviceManager;

/** The common route service opens a door station's door through the cloud's ISAPI tunnel. */
@RunWith(RobolectricTestRunner.class)
public class HcCommonServiceImplTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "K1T0000002";
    private CloudStandIn cloud;
    private EntranceTerminal terminal;
    private DeviceInfoEx device;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app's package a version name of 1.0 before any request is made.
        Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DS-K1T671M", 1);
        ApiRequestSender.getInstance().setSessionId(cloud.openSession(ACCOUNT));
        device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        device.setModel("DS-K1T671M");
        // The password stored on the device has to equal the terminal's doorPassword for the open
        // to go through; the refusal test changes only the terminal's side.
        device.getDeviceExtStatus().password = "1234";
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
        terminal = new EntranceTerminal(SERIAL);
        terminal.doorPassword = "1234";
        EntranceTerminal.add(terminal);
    }

    @After
    public void tearDown() {
        EntranceTerminal.clear();
        DeviceManager.getInstance().clearDeviceList(false);
        // Session, device list and terminal registry are all shared singletons, so each is reset
        // to keep this account out of later tests.
        ApiRequestSender.getInstance().setSessionId("");
        cloud.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of a 50 ms sleep plus a main-looper idle, about 5 s in all. On timeout
        // it returns quietly and leaves failing to the asserts.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private List<Boolean> openDoor() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Boolean> results = new ArrayList<>();
        // results::add is the callback, so every result the service reports lands in the list in
        // order.
        new HcCommonServiceImpl().callDoorOperate(activity, SERIAL, 1, results::add);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Checking the title shows that a confirmation is asked before anything is sent.
        assertEquals(activity.getString(R.string.open_door), Shadows.shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return results;
    }

    @Test
    public void aConfirmedOpenReachesTheDoorAndTellsTheCaller() throws Exception {
        List<Boolean> results = openDoor();
        await(() -> !results.isEmpty());

        // Comparing the list's text checks both that the callback ran exactly once and that it
        // reported true.
        assertEquals("[true]", results.toString());
        assertEquals("open", terminal.lastDoorCommand);
        // The cached device's doorStatus is expected to change to 1 after a successful open.
        assertEquals(1, device.getDeviceExtStatus().doorStatus);
    }

    @Test
    public void aRefusedDoorPasswordOnlyShowsTheError() throws Exception {
        terminal.doorPassword = "9999";
        List<Boolean> results = openDoor();
        // Waits for a toast rather than a result, because a refused open is expected never to call
        // back.
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.device_set_door_open_error),
                ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        // lastDoorCommand stays null, so the refusal happens before any door command reaches the
        // terminal.
        assertNull(terminal.lastDoorCommand);
    }
}
