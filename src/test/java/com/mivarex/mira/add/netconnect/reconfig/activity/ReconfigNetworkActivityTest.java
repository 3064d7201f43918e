package com.mivarex.mira.add.netconnect.reconfig.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivarex.mira.add.component.activate.ActivateActivity;
import com.mivarex.ys.pub.sadp.SadpDeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.AddDeviceData;

/** Network re-configuration (/addModule/device/reNetConfig): a reset device found on the LAN still to be activated goes to activation. */
@RunWith(RobolectricTestRunner.class)
public class ReconfigNetworkActivityTest {

    private static final String FULL_SERIAL = "DS-2CD2143G0-IW20200101AAWR723456789";

    @After
    public void tearDown() {
        DeviceRegistry.clear();
        AddDeviceData.clear();
    }

    @Test
    public void resetDeviceFoundOnTheLanOpensActivation() throws Exception {
        StandInDevice device = new StandInDevice(FULL_SERIAL, "192.168.1.80", "admin", "");
        device.activated = false;
        DeviceRegistry.add(device);
        Intent intent = new Intent().putExtra("key_device_serialNo", "723456789");
        ReconfigNetworkActivity activity = Robolectric.buildActivity(ReconfigNetworkActivity.class, intent).setup().get();

        Intent next = null;
        for (int i = 0; i < 300 && (next == null || next.getComponent() == null
                || !ActivateActivity.class.getName().equals(next.getComponent().getClassName())); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull(next);
        assertEquals(ActivateActivity.class.getName(), next.getComponent().getClassName());
        SadpDeviceInfo found = (SadpDeviceInfo) next.getSerializableExtra("key_sadp_device_info");
        assertEquals(FULL_SERIAL, found.fullSerialNo);
    }
}
