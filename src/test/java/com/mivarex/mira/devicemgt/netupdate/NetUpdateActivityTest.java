package com.mivarex.mira.devicemgt.netupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.ApiRequestSender;
import unnamed.DeviceManager;
import unnamed.UpdateDownloadManager;

/**
 * Firmware upgrade over the LAN: the cloud offers a package for the device, the app downloads it
 * and sends it to the device through the device SDK until the device is back from its reboot.
 */
@RunWith(RobolectricTestRunner.class)
public class NetUpdateActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String MODEL = "DS-2CD2042WD";
    private static final String NEW_VERSION = "V5.6.0 build200101";
    private CloudStandIn cloud;
    private StandInDevice camera;
    private DeviceInfoEx device;

    /** A camera of the account on the LAN running V5.5.0, with V5.6.0 offered by the cloud. */
    private void setUpDevice(String serial, String modelOnDevice) {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app's own package a version name before any screen or cloud request runs.
        Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, serial, MODEL, 1);
        // Offers a package of 64 × 1024 = 65,536 bytes for this serial, large enough to be sent in
        // more than one piece.
        cloud.offerFirmware(serial, NEW_VERSION, "Fixes", 64 * 1024);
        // Requests go out with this session id. tearDown resets it to an empty string, because
        // ApiRequestSender is a shared singleton.
        ApiRequestSender.getInstance().setSessionId(cloud.openSession(ACCOUNT));
        camera = new StandInDevice(serial, "192.0.2.40", "admin", "Abcd1234");
        // The model the device reports. Passing a model other than MODEL makes the device reject
        // the package, which the third test relies on.
        camera.model = modelOnDevice;
        camera.softwareVersion = "V5.5.0 build 180101";
        DeviceRegistry.add(camera);
        device = new DeviceInfoEx();
        device.setDeviceSerial(serial);
        device.setName("Garden");
        device.setLocalIp("192.0.2.40");
        // Both screens look the device up in this list by serial. The same DeviceInfoEx object is
        // later checked for the new version.
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
    }

    @After
    public void tearDown() {
        DeviceRegistry.remove(camera.serial);
        DeviceManager.getInstance().clearDeviceList(false);
        ApiRequestSender.getInstance().setSessionId("");
        cloud.stop();
    }

    /**
     * Polls up to 400 times at 50 ms, about 20 s, idling the main looper each time. Unlike the
     * other waits in this document, it fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Confirms the upgrade in the dialog the auto-update screen opens once it knows the version. */
    private static void confirmUpgrade(NetUpdateActivity screen) throws InterruptedException {
        // The dialog appears only after the screen has learned the version, so it is awaited
        // rather than read right after setup.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deviceLoginFindsPackageAndUpgradeRunsToTheEnd() throws Exception {
        setUpDevice("D11111111", MODEL);
        Intent start = new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", "D11111111");
        NetUpdateLoginActivity login = Robolectric.buildActivity(NetUpdateLoginActivity.class, start).setup().get();
        // The log-in screen fills the address from the device list's local IP, so only port and
        // password are typed.
        assertEquals("192.0.2.40", ((EditText) login.findViewById(R.id.local_ip_et)).getText().toString());
        ((EditText) login.findViewById(R.id.local_port_et)).setText("8000");
        ((EditText) login.findViewById(R.id.password_et)).setText("Abcd1234");
        login.findViewById(R.id.update_tv).performClick();

        // peek leaves the intent in place, so the get on the next line still returns it.
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(NetUpdateActivity.class.getName(), next.getComponent().getClassName());

        NetUpdateActivity screen = Robolectric.buildActivity(NetUpdateActivity.class, next).setup().get();
        assertEquals(NEW_VERSION, ((TextView) screen.findViewById(R.id.new_version_tv)).getText().toString());
        confirmUpgrade(screen);
        // The update screen finishes on its own once the device is back from its reboot, which
        // marks the end of the upgrade.
        waitFor(screen::isFinishing);

        assertEquals(NEW_VERSION, camera.softwareVersion);
        assertEquals(NEW_VERSION, device.getVersion());
    }

    /** A wrong device password on the LAN log-in: the wrong-password message, and the waiting dialog closes. */
    @Test
    public void wrongDevicePasswordIsToldAndTheWaitingDialogCloses() throws Exception {
        setUpDevice("D33333333", MODEL);
        Intent start = new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", "D33333333");
        NetUpdateLoginActivity login = Robolectric.buildActivity(NetUpdateLoginActivity.class, start).setup().get();
        ((EditText) login.findViewById(R.id.local_port_et)).setText("8000");
        ((EditText) login.findViewById(R.id.password_et)).setText("Wrong999");
        login.findViewById(R.id.update_tv).performClick();
        // The waiting dialog is read straight after the click, before the looper runs, so it is
        // the one opened for this log-in.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.device_login_password_error), ShadowToast.getTextOfLatestToast());
        assertFalse(waiting.isShowing());
        // A failed log-in must not move on to the update screen.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void packageForAnotherModelIsRefusedAndShownWithoutRetry() throws Exception {
        setUpDevice("D22222222", "DS-7608NI");
        // These credentials replace the log-in screen's input, so checkUpdate can reach the device
        // directly.
        device.localPort = 8000;
        device.setUsername("admin");
        device.setPassword("Abcd1234");
        // The package is looked up before the update screen opens, so the screen already knows the
        // version when it starts.
        UpdateDownloadManager.getInstance().checkUpdate(device);
        Intent start = new Intent().putExtra("com.videogo.EXTRA_DEVICE_ID", "D22222222")
                .putExtra("com.videogo.EXTRA_DEVICE_TYPE", 1)
                .putExtra("com.videogoEXTRA_DEVICE_IS_AUTO_UPDATE", true);
        NetUpdateActivity screen = Robolectric.buildActivity(NetUpdateActivity.class, start).setup().get();
        confirmUpgrade(screen);

        TextView failure = screen.findViewById(R.id.update_fail_desc_tv);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.update_error_type), failure.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.update_btn).getVisibility());
        // The device received the file, since lastUpgradeFile is set, but kept its old version.
        // The update button stays hidden, so no retry is offered.
        assertEquals("V5.5.0 build 180101", camera.softwareVersion);
        assertNotNull(camera.lastUpgradeFile);
    }
}
