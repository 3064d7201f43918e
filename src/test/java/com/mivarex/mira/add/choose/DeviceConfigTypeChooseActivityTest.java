package com.mivarex.mira.add.choose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivarex.mira.R;
import com.videogo.devicemgt.add.AddDeviceType;
import com.videogo.devicemgt.add.NetConfigType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AddDeviceData;

/** Wi-Fi configuration: choosing how a Wi-Fi camera goes onto the network. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigTypeChooseActivityTest {

    @After
    public void tearDown() {
        AddDeviceData.clear();
    }

    @Test
    public void firstOptionOfAWifiCameraStartsSmartConfigWithTheWifiInput() {
        Intent intent = new Intent().putExtra(DeviceConfigTypeChooseActivity.Companion.getDEVICE_TYPE_ID(),
                AddDeviceType.WIRELESS_IPC.getId());
        DeviceConfigTypeChooseActivity activity =
                Robolectric.buildActivity(DeviceConfigTypeChooseActivity.class, intent).setup().get();

        activity.findViewById(R.id.first_tv).performClick();

        assertEquals(AddDeviceType.WIRELESS_IPC, AddDeviceData.getInstance().deviceType);
        assertEquals(NetConfigType.SMART_CONFIG, AddDeviceData.getInstance().netConfigType);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mivarex.mira.add.wificonfig.smartconfig.AutoWifiNetConfigActivity",
                next.getComponent().getClassName());
    }
}
