/*
 * Opens AlarmOutputActivity for a device that setUp places in three singletons: a StandInDevice
 * with two alarm outputs in DeviceRegistry, a matching LocalDevice in LocalDeviceManager2, and a
 * logged-in session with channels loaded in DeviceSessionManager. The page finds the device
 * through its id in the "device_db_id" extra. Switches are read from adapter rows. The failure
 * tests log the session out and change the registered password, so the page's own login is
 * refused. tearDown undoes the three registrations.
 */
package com.elvoro.iVMS.ui.control.liveview.alarmOutput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elvoro.iVMS.entity.LocalDevice;
import com.mivarex.mira.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.DeviceSessionManager;
import unnamed.LocalDeviceManager2;

/**
 * The alarm outputs of a device added by address: the page lists the outputs the device reported and
 * a switch turns one on on the device; when the device cannot be reached the switch goes back and
 * the device's error is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmOutputActivityTest {

    private StandInDevice dvr;
    private LocalDevice device;

    @Before
    public void setUp() {
        dvr = new StandInDevice();
        dvr.serial = "DVR0009";
        dvr.address = "10.0.0.29";
        dvr.password = "secret1";
        // The two outputs set here are the reason the list in the first test must show exactly two
        // rows.
        dvr.alarmOutputs = 2;
        DeviceRegistry.add(dvr);
        device = new LocalDevice();
        device.setDeviceName("dvr");
        device.address = "10.0.0.29";
        device.setUserName("admin");
        device.setPassword("secret1");
        LocalDeviceManager2.getInstance().addDevices(Arrays.asList(device));
        // the live view logs in and reads the outputs before it opens this page
        DeviceSessionManager.getInstance().login(device);
        DeviceSessionManager.getInstance().loadChannels(device);
    }

    @After
    public void tearDown() {
        // The session is ended before its device leaves the manager; DeviceRegistry.clear then
        // empties the whole registry, not only this DVR.
        DeviceSessionManager.getInstance().logout(device);
        LocalDeviceManager2.getInstance().removeDevice(device.getId());
        DeviceRegistry.clear();
    }

    private AlarmOutputActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmOutputActivity.class)
                .putExtra("device_db_id", device.getId());
        return Robolectric.buildActivity(AlarmOutputActivity.class, intent).setup().get();
    }

    private static CheckBox switchOf(ListView list, int position) {
        // Passing null means no view is reused, so every call builds a new row. Its checkbox shows
        // the state the adapter holds at call time, not a view that is on screen.
        View row = list.getAdapter().getView(position, null, list);
        return (CheckBox) row.findViewById(R.id.alarm_output_switch);
    }

    @Test
    public void aSwitchTurnsTheOutputOnOnTheDevice() {
        ListView list = (ListView) open().findViewById(R.id.alarm_output_listview);
        assertEquals(2, list.getAdapter().getCount());

        // Clicks the second output (position 1). Idling the main looper lets the click's result
        // post back before the device state and a freshly built row are checked.
        switchOf(list, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dvr.alarmOutputStates.get(1));
        assertTrue(switchOf(list, 1).isChecked());
    }

    @Test
    public void anUnreachableDeviceKeepsTheOutputOffAndSaysWhy() {
        AlarmOutputActivity page = open();
        ListView list = (ListView) page.findViewById(R.id.alarm_output_listview);
        // With the session gone and the registered password changed, the page's next login fails
        // with a wrong password, which is the error the toast below must name.
        DeviceSessionManager.getInstance().logout(device);
        dvr.password = "changed";

        switchOf(list, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(switchOf(list, 0).isChecked());
        // Boolean.TRUE.equals treats an output with no recorded state (null) as off.
        assertFalse(Boolean.TRUE.equals(dvr.alarmOutputStates.get(0)));
        assertEquals(page.getString(R.string.kNetDvrErrorPasswordError), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShownSwitchGoesBackWhenTheDeviceRefusesIt() {
        AlarmOutputActivity page = open();
        ListView list = (ListView) page.findViewById(R.id.alarm_output_listview);
        // populateItems creates the real child rows. Unlike switchOf, this test clicks the row
        // actually displayed, then populates again to read that displayed checkbox after the
        // refusal.
        shadowOf(list).populateItems();
        DeviceSessionManager.getInstance().logout(device);
        dvr.password = "changed";

        CheckBox shown = (CheckBox) list.getChildAt(0).findViewById(R.id.alarm_output_switch);
        shown.performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(list).populateItems();
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.alarm_output_switch)).isChecked());
    }
}
