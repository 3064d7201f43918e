/*
 * Drives ScanResultActivity end to end under Robolectric. scanned encodes one ticked
 * LocalDeviceQRCodeInfo into QR content and decodes it back through MobileUtility. addScanned
 * passes that list in the "scanlist" extra, taps add and polls until the screen finishes. The
 * tests then read the LocalDeviceManager2 singleton, whose state outlives each test. For that
 * reason each test removes what it added: the duplicate test deletes its device by address, and
 * tearDown drops the DeviceRegistry entry that tickedDeviceIsAddedWithItsAddress registers.
 */
package com.elvoro.iVMS.ui.control.devices.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.hik.mobileutility.MobileUtility;
import com.mivarex.mira.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.List;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.LocalDeviceManager2;
import unnamed.QRCodeGenerator;

/**
 * Devices read from a device-list QR code: the ticked ones are added to the local device list
 * with their address and login, and the screen closes when their logins have run.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanResultActivityTest {

    @After
    public void tearDown() {
        // Runs after both tests; only tickedDeviceIsAddedWithItsAddress registers a device under
        // this serial, so in the other test there is nothing to remove.
        DeviceRegistry.remove("S87654321");
    }

    /** The list a device-list QR code of one ticked device (login admin, Pw123456) reads as. */
    private static List<LocalDeviceQRCodeInfo> scanned(String name, String address) {
        LocalDevice device = new LocalDevice();
        device.setDeviceName(name);
        device.address = address;
        device.setUserName("admin");
        device.setPassword("Pw123456");
        LocalDeviceQRCodeInfo picked = new LocalDeviceQRCodeInfo(device);
        // The entry is marked ticked because the screen adds the ticked devices of the list it
        // receives.
        picked.setIsSelected(true);
        // Round trip: buildContent turns the one-entry list into QR text, getDeviceList parses
        // that text, and switchToLocalDeviceQRCodeInfos wraps the result. The activity therefore
        // gets what a scan of that code yields, not the object built above.
        return LocalDeviceQRCodeInfo.switchToLocalDeviceQRCodeInfos(MobileUtility.getInstance()
                .getDeviceList(QRCodeGenerator.getInstance().buildContent(java.util.Collections.singletonList(picked))));
    }

    /** Opens the screen on the scanned list, taps add and waits until it closes. */
    private static ScanResultActivity addScanned(List<LocalDeviceQRCodeInfo> scanned) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanResultActivity.class);
        // The cast selects the Serializable overload of putExtra, since a List is not Serializable
        // as a static type.
        intent.putExtra("scanlist", (Serializable) scanned);
        ScanResultActivity activity = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
        activity.findViewById(R.id.ll_scan_result_add).performClick();
        // Up to 100 passes, 20 ms apart, or about 2 s. The sleep gives work outside the main
        // looper time to post back, and idle runs what was posted. The loop returns even if the
        // activity never finishes, so the caller's assertion reports the screen still open.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void aDeviceAlreadyInTheListIsNotReportedAsAdded() throws Exception {
        // The first scan adds the device and must report a plain finish; the count taken after it
        // is the baseline for the second scan.
        addScanned(scanned("Porch", "192.168.1.71"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.kAddFinished), getTextOfLatestToast());
        int before = LocalDeviceManager2.getInstance().getDeviceCount();

        // the same code scanned again: its one device is already in the list
        ScanResultActivity again = addScanned(scanned("Porch", "192.168.1.71"));

        assertTrue("screen still open", again.isFinishing());
        // An unchanged count shows the duplicate was not added a second time, and the toast
        // carries the partial-failure text in parentheses after the finish text.
        assertEquals(before, LocalDeviceManager2.getInstance().getDeviceCount());
        assertEquals(again.getString(R.string.kAddFinished) + " (" + again.getString(R.string.kAddFailForSomeDevice) + ")",
                getTextOfLatestToast());
        // The device is found by address and deleted from the shared manager, so it does not carry
        // into other tests.
        for (LocalDevice d : LocalDeviceManager2.getInstance().getDevices()) {
            if ("192.168.1.71".equals(d.address)) {
                LocalDeviceManager2.getInstance().removeDevice(d.getId());
            }
        }
    }

    @Test
    public void tickedDeviceIsAddedWithItsAddress() throws Exception {
        StandInDevice device = new StandInDevice();
        device.serial = "S87654321";
        device.address = "192.168.1.70";
        device.port = 8000;
        device.password = "Pw123456";
        // A device is registered at the address the QR list carries, so the login the screen runs
        // after adding can reach it.
        DeviceRegistry.add(device);
        List<LocalDeviceQRCodeInfo> scanned = scanned("Hall", "192.168.1.70");
        int before = LocalDeviceManager2.getInstance().getDeviceCount();

        ScanResultActivity activity = addScanned(scanned);

        assertTrue("screen still open", activity.isFinishing());
        assertEquals(before + 1, LocalDeviceManager2.getInstance().getDeviceCount());
        // If several devices share the address, the last match wins.
        LocalDevice added = null;
        for (LocalDevice d : LocalDeviceManager2.getInstance().getDevices()) {
            if ("192.168.1.70".equals(d.address)) {
                added = d;
            }
        }
        // scanned never sets a port, so the 8000 checked here is what the added device holds after
        // the screen's work; it matches the registered device's port.
        assertEquals(8000, added.port);
        assertEquals("Pw123456", added.getPassword());
    }
}
