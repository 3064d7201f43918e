package com.mivarex.mira.devicemgt.sadp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.SadpSearchHelper;

/**
 * LAN device discovery: the list page asks the SADP SDK for the devices on the LAN and lists each
 * one it reports, by serial number and address.
 */
@RunWith(RobolectricTestRunner.class)
public class SADPDeviceListActivityTest {

    @Before
    public void setUp() {
        // The registry is shared across tests, so it is cleared on both sides of each test.
        DeviceRegistry.clear();
    }

    @After
    public void tearDown() {
        DeviceRegistry.clear();
    }

    private static StandInDevice device(String serial, String address, boolean activated) {
        StandInDevice d = new StandInDevice();
        d.serial = serial;
        d.address = address;
        // The MAC's last byte reuses the serial's last two characters; a serial ending in 01 gives
        // a MAC ending in 01, so each device gets its own MAC.
        d.mac = "44-19-b6-00-00-" + serial.substring(serial.length() - 2);
        d.model = "DS-2CD2T43G0";
        d.activated = activated;
        return d;
    }

    private static ListView awaitRows(SADPDeviceListActivity activity, int rows) throws InterruptedException {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.sadp_device_listview)).getRefreshableView();
        // The adapter count is device rows plus one extra row, so one is subtracted. It waits at
        // most 100 × 50 ms, about 5 s, and returns without asserting.
        for (int i = 0; i < 100 && list.getAdapter().getCount() - 1 < rows; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    @Test
    public void listsTheDevicesTheLanAnswersWith() throws Exception {
        DeviceRegistry.add(device("C12345601", "192.168.1.64", true));
        // A device that is not activated is still expected in the list, so the page lists both.
        DeviceRegistry.add(device("C12345602", "192.168.1.65", false));

        SADPDeviceListActivity activity = Robolectric.buildActivity(SADPDeviceListActivity.class).setup().get();
        ListView list = awaitRows(activity, 2);

        assertEquals(2, activity.devices.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sadp_device_listview).getVisibility());
        // Position 1 is the first device row, after the extra row at position 0; text1 starts with
        // its serial and text2 holds its address.
        View first = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) first.findViewById(android.R.id.text1)).getText().toString().startsWith("C12345601"));
        assertEquals("192.168.1.64", ((TextView) first.findViewById(android.R.id.text2)).getText().toString());
    }

    /** The add flow's search stops the SDK when it ends: the LAN list opened afterwards still finds the devices. */
    @Test
    public void listsTheLanAgainAfterTheAddFlowsSearchStopped() throws Exception {
        DeviceRegistry.add(device("C12345603", "192.168.1.66", true));
        SADPDeviceListActivity first = Robolectric.buildActivity(SADPDeviceListActivity.class).setup().get();
        awaitRows(first, 1);
        first.finish();
        // Stops the shared SADP search the way the add flow does when its search ends. The next
        // list page has to start the search again itself.
        SadpSearchHelper.INSTANCE.stopSadpSearch();

        SADPDeviceListActivity again = Robolectric.buildActivity(SADPDeviceListActivity.class).setup().get();
        awaitRows(again, 1);
        assertEquals(1, again.devices.size());
    }
}
