/*
 * Opens the manual address page with a SadpDeviceInfo that mirrors a registered device and has its
 * admin password. The test checks that Next stays disabled with the gateway cleared and becomes
 * enabled once the address and gateway are filled. It then checks that saving writes both to the
 * device, turns DHCP off and finishes the page.
 */
package com.mivarex.mira.add.netconnect.dhcpconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.mivarex.mira.R;
import com.mivarex.ys.pub.sadp.SadpDeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.DeviceRegistry;
import standin.StandInDevice;

/** Network repair, manual address: an empty gateway keeps Next off; a full address is written to the device with DHCP off. */
@RunWith(RobolectricTestRunner.class)
public class ManualSetIpActivityTest {

    private static final String SERIAL = "DS-2CD2143G0-I20190101AAWR523456789";

    @After
    public void tearDown() {
        DeviceRegistry.clear();
    }

    @Test
    public void blankGatewayIsRefusedAndAFullAddressIsSavedOnTheDevice() throws Exception {
        StandInDevice device = new StandInDevice(SERIAL, "192.168.1.64", "admin", "Abcd1234");
        device.mac = "44-19-b6-55-66-77";
        // Starting with DHCP on lets the final assertion show that the save turned it off.
        device.dhcp = true;
        DeviceRegistry.add(device);
        SadpDeviceInfo info = new SadpDeviceInfo();
        info.fullSerialNo = SERIAL;
        info.ipV4Address = device.address;
        info.mIPV4SubnetMask = "255.255.255.0";
        info.mIPV4GateWay = "192.168.1.1";
        info.mMacAddress = device.mac;
        Intent intent = new Intent().putExtra("KEY_SADP_DATA", info).putExtra("KEY_ADMIN_PASSWORD", "Abcd1234");
        ManualSetIpActivity activity = Robolectric.buildActivity(ManualSetIpActivity.class, intent).setup().get();
        EditText address = activity.findViewById(R.id.ip_address_tv);
        EditText gateway = activity.findViewById(R.id.ip_gateway_tv);

        // With the gateway cleared, Next must be disabled.
        activity.findViewById(R.id.ip_gateway_clear).performClick();
        assertFalse(activity.findViewById(R.id.btn_next).isEnabled());

        address.setText("192.168.1.120");
        gateway.setText("192.168.1.254");
        // Next is enabled again only once both the address and gateway are filled.
        assertTrue(activity.findViewById(R.id.btn_next).isEnabled());
        activity.findViewById(R.id.btn_next).performClick();
        // Up to 200 rounds of 10 ms, about 2 s; the page finishes after the device accepts the
        // address.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(activity.isFinishing());
        StandInDevice saved = DeviceRegistry.bySerial(SERIAL);
        assertEquals("192.168.1.120", saved.address);
        assertEquals("192.168.1.254", saved.gateway);
        assertFalse(saved.dhcp);
    }
}
