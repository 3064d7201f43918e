/*
 * Runs the device transfer page end to end against a CloudStandIn that holds two accounts, with
 * the device registered on the owner's account and in DeviceManager's local list. setUp logs in as
 * the owner and opens the page, which sends a code to the owner's contact. Each test then reads or
 * forges that code through the cloud. The success path types the owner's code, then the receiving
 * account, then a device code in a dialog. It checks where the cloud now lists the serial and that
 * the local list dropped it. The failure path checks that a wrong owner code leaves the page, and
 * the device, where they were.
 */
package com.mivarex.mira.devicemgt.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import unnamed.DeviceManager;
import unnamed.UserSession;

/** Device transfer: the owner's own code, the receiving account, the device's code; the cloud moves the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTransferActivityTest {

    private static final String OWNER = "owner@example.com";
    private static final String RECEIVER = "friend@example.com";
    /**
     * The same serial is used on the cloud, in the local device list and in the page's
     * key_device_id extra.
     */
    private static final String SERIAL = "T12345678";
    private CloudStandIn cloud;
    private DeviceTransferActivity screen;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(OWNER, "Secret123");
        cloud.addAccount(RECEIVER, "Secret123");
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-2CD2042WD", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        // The local list must contain the device so the page can find it; the success test later
        // checks that it was removed.
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
        screen = Robolectric.buildActivity(DeviceTransferActivity.class,
                new Intent().putExtra("key_device_id", SERIAL)).setup().get();
        // the page opens by sending a code to the owner's own contact
        await(() -> screen.findViewById(R.id.input_verify_code_layout).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    @Test
    public void deviceGoesToTheOtherAccount() throws Exception {
        ((EditText) screen.findViewById(R.id.edit_input_verify_code)).setText(cloud.lastVerifyCode(OWNER));
        screen.findViewById(R.id.next_btn).performClick();
        // The account field exists only after the owner's code has been accepted; the wrong-code
        // test asserts it is still null.
        await(() -> screen.findViewById(R.id.edit_input_account) != null);

        ((EditText) screen.findViewById(R.id.edit_input_account)).setText(" " + RECEIVER + " ");
        // The account was typed with a space on each side; the assertion that RECEIVER now holds
        // the device shows the spaces did not stop the transfer.
        screen.findViewById(R.id.ensure_btn).performClick();
        // The device code is asked for in an AlertDialog, which is polled until it is showing
        // before its EditText is filled.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog codeDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(codeDialog).getView()).setText("ABCDEF");
        codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page finishes on success and starts DevTransferSuccessActivity as its next activity.
        await(screen::isFinishing);

        assertEquals(DevTransferSuccessActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The cloud must have moved the serial: RECEIVER holds exactly that serial and OWNER holds
        // nothing.
        assertEquals(Collections.singletonList(SERIAL), cloud.deviceSerials(RECEIVER));
        assertTrue(cloud.deviceSerials(OWNER).isEmpty());
        assertNull(DeviceManager.getInstance().getDeviceBySerial(SERIAL));
    }

    @Test
    public void wrongCodeKeepsTheOwnerOnTheCodePage() throws Exception {
        ((EditText) screen.findViewById(R.id.edit_input_verify_code)).setText("000000".equals(cloud.lastVerifyCode(OWNER))
                ? "111111" : "000000");
        // The typed code is whichever of 000000 and 111111 differs from the one issued, so it is
        // wrong every time: an issued 000000 gets 111111, anything else gets 000000.
        screen.findViewById(R.id.next_btn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(screen.getString(R.string.error_security_code), ShadowToast.getTextOfLatestToast());
        assertNull(screen.findViewById(R.id.edit_input_account));
        // The page must stay open and the cloud must still list the device under OWNER.
        assertFalse(screen.isFinishing());
        assertEquals(Collections.singletonList(SERIAL), cloud.deviceSerials(OWNER));
    }

    /**
     * Sleeps before idling, for at most 200 × 50 ms = 10 s, then asserts, so a condition that
     * never holds fails the test here.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
