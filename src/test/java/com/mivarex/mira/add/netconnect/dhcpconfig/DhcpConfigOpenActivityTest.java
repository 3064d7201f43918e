/*
 * Opens the DHCP page with a SadpDeviceInfo matching a registered StandInDevice that has DHCP off,
 * plus an admin password. The tests check that tapping the switch turns DHCP on only when the
 * password is right: the switch, the device's dhcp field and the manual-address link show the
 * result, and a failure toast covers the wrong password.
 */
package com.mivarex.mira.add.netconnect.dhcpconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mivarex.mira.R;
import com.mivarex.mira.add.commons.widget.HikSwitchButton;
import com.mivarex.ys.pub.sadp.SadpDeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.DeviceRegistry;
import standin.StandInDevice;

/** Network repair: DHCP is switched on for a SADP-found device with its admin password. */
@RunWith(RobolectricTestRunner.class)
public class DhcpConfigOpenActivityTest {

    @After
    public void tearDown() {
        // Each test registers its own device, so the registry is emptied after each.
        DeviceRegistry.clear();
    }

    /**
     * Only the password varies between tests. The device's own admin password is "Abcd1234", so
     * any other value must fail on the device.
     */
    private DhcpConfigOpenActivity start(String password) {
        StandInDevice device = new StandInDevice("DS-2CD2143G0-I20190101AAWR123456789", "192.168.1.64", "admin", "Abcd1234");
        device.mac = "44-19-b6-11-22-33";
        device.dhcp = false;
        DeviceRegistry.add(device);
        SadpDeviceInfo info = new SadpDeviceInfo();
        // Serial and address are copied from the device, so the page reaches this very device.
        info.fullSerialNo = device.serial;
        info.ipV4Address = device.address;
        info.mIPV4SubnetMask = "255.255.255.0";
        info.mIPV4GateWay = "192.168.1.1";
        info.mMacAddress = device.mac;
        // 0 matches device.dhcp being false, so the page starts with the switch off.
        info.mDHCPEnable = 0;
        Intent intent = new Intent()
                .putExtra(DhcpConfigOpenActivity.KEY_SADP_DATA, info)
                .putExtra(DhcpConfigOpenActivity.KEY_ADMIN_PASSWORD, password);
        ActivityController<DhcpConfigOpenActivity> c = Robolectric.buildActivity(DhcpConfigOpenActivity.class, intent);
        return c.setup().get();
    }

    /**
     * Up to 200 rounds of 10 ms, about 2 s, idling the main looper each round.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void switchTurnsDhcpOnOnTheDevice() throws Exception {
        DhcpConfigOpenActivity activity = start("Abcd1234");
        HikSwitchButton switchBtn = activity.findViewById(R.id.switch_btn);
        switchBtn.performClick();
        // The switch ends checked only after the device accepted the change.
        waitFor(switchBtn::isChecked);

        assertTrue(switchBtn.isChecked());
        assertTrue(DeviceRegistry.bySerial("DS-2CD2143G0-I20190101AAWR123456789").dhcp);
        // With DHCP on, the manual-address link is hidden.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.manual_set_ip_link).getVisibility());
    }

    @Test
    public void wrongAdminPasswordLeavesDhcpOff() throws Exception {
        DhcpConfigOpenActivity activity = start("wrong-pass1");
        HikSwitchButton switchBtn = activity.findViewById(R.id.switch_btn);
        switchBtn.performClick();
        String fail = activity.getString(R.string.hc_public_operational_fail);
        // Waits up to 400 rounds of 25 ms, about 10 s, for the failure toast, since no view change
        // marks the refusal.
        for (int i = 0; i < 400 && !fail.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(fail, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A refused change must leave the switch off as well as the device.
        assertFalse(switchBtn.isChecked());
        assertFalse(DeviceRegistry.bySerial("DS-2CD2143G0-I20190101AAWR123456789").dhcp);
    }
}
