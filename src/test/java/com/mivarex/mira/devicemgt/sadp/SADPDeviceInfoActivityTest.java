package com.mivarex.mira.devicemgt.sadp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.DeviceRegistry;
import standin.StandInDevice;

/**
 * LAN discovery's device page: a device tapped in the SADP list shows its network settings; edited
 * settings are sent to the device (SADP) with its admin password; a malformed address is refused
 * before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SADPDeviceInfoActivityTest {

    private StandInDevice lanDevice;

    @Before
    public void setUp() {
        // The registry is shared across tests, so it is cleared first to leave exactly one device
        // for the list to find.
        DeviceRegistry.clear();
        lanDevice = new StandInDevice();
        lanDevice.serial = "C56789001";
        lanDevice.address = "192.168.1.64";
        lanDevice.subnetMask = "255.255.255.0";
        lanDevice.gateway = "192.168.1.1";
        lanDevice.mac = "44-19-b6-00-00-01";
        lanDevice.model = "DS-2CD2T43G0";
        // The password the device accepts. The first test types it into the dialog, and the change
        // is applied only with it.
        lanDevice.password = "Admin12345";
        DeviceRegistry.add(lanDevice);
    }

    @After
    public void tearDown() {
        // Clears the static device the info page holds, so it does not carry into later tests.
        SADPDeviceInfoActivity.setSadpDevice(null);
        DeviceRegistry.clear();
    }

    /**
     * Polls up to 200 times, sleeping 25 ms and running 20 ms of main-looper time each time. It
     * does not assert on timeout, so callers check afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The SADP list, as the app opens it, with the device's row tapped; its page in edit mode. */
    private SADPDeviceInfoActivity openAndEdit() throws InterruptedException {
        SADPDeviceListActivity list = Robolectric.buildActivity(SADPDeviceListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.sadp_device_listview)).getRefreshableView();
        await(() -> list.devices.size() == 1);
        // The list adapter holds one extra row ahead of the devices, as the list test's awaitRows
        // also counts, so the first device is at position 1.
        shadowOf(rows).performItemClick(1);
        Intent start = shadowOf(list).getNextStartedActivity();
        assertEquals(SADPDeviceInfoActivity.class.getName(), start.getComponent().getClassName());
        SADPDeviceInfoActivity page = Robolectric.buildActivity(SADPDeviceInfoActivity.class, start).setup().get();
        EditText ip = page.findViewById(R.id.sadp_deviceedit_ipaddress_editview);
        assertEquals("192.168.1.64", ip.getText().toString());
        // Fields start read-only; the first right-button press switches to edit mode, and a second
        // one saves.
        assertFalse(ip.isEnabled());
        page.findViewById(R.id.base_right_button).performClick();
        assertTrue(ip.isEnabled());
        return page;
    }

    /**
     * Searches depth first and returns the first EditText found, or null. The password dialog's
     * field has no id known here, so it is found through the dialog's view tree.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void editedAddressIsSentToTheDeviceWithItsPassword() throws Exception {
        SADPDeviceInfoActivity page = openAndEdit();
        ((EditText) page.findViewById(R.id.sadp_deviceedit_ipaddress_editview)).setText("192.168.1.80");

        // The second right-button press saves, which opens the password dialog because the address
        // is valid.
        page.findViewById(R.id.base_right_button).performClick();
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        assertTrue(passwordDialog.isShowing());
        findEditText(passwordDialog.getWindow().getDecorView()).setText("Admin12345");
        ((AlertDialog) passwordDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "192.168.1.80".equals(lanDevice.address));

        assertEquals("192.168.1.80", lanDevice.address);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getString(R.string.kModifySucc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void malformedAddressIsRefusedBeforeAskingForThePassword() throws Exception {
        SADPDeviceInfoActivity page = openAndEdit();
        ((EditText) page.findViewById(R.id.sadp_deviceedit_ipaddress_editview)).setText("192.168.1.300");

        page.findViewById(R.id.base_right_button).performClick();

        // 300 is outside 0–255 in the last octet, so the page shows the invalid-address toast at
        // once, with no wait.
        assertEquals(page.getString(R.string.kErrorIpAddressInvalid), ShadowToast.getTextOfLatestToast());
        Dialog latest = ShadowDialog.getLatestDialog();
        // Either no dialog was ever opened or the latest one is closed; the device keeps its
        // original address.
        assertTrue(latest == null || !latest.isShowing());
        assertEquals("192.168.1.64", lanDevice.address);
    }
}
