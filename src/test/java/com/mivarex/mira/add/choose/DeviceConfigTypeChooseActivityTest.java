/*
 * Drives DeviceConfigTypeChooseActivity under Robolectric, with a device type id in its intent,
 * and follows whichever option is clicked. The hub test runs the wired path end to end against a
 * CloudStandIn and a registered StandInDevice. Each step's started intent is handed by awaitStart
 * to the next built activity. The Wi-Fi camera test stops after the first click and checks the
 * AddDeviceData singleton and the next intent. AddDeviceData, DeviceRegistry and UserSession are
 * shared across the process, so tearDown resets all three after every test.
 */
package com.mivarex.mira.add.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mivarex.mira.test.Screens.await;
import static com.mivarex.mira.test.Screens.awaitStart;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.complete.AddDeviceCompleteActivity;
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity;
import com.mivarex.mira.add.netconnect.WiredConnectConfirmActivity;
import com.videogo.devicemgt.add.AddDeviceType;
import com.videogo.devicemgt.add.NetConfigType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.AddDeviceData;
import unnamed.UserSession;

/** Wi-Fi configuration: choosing how a Wi-Fi camera goes onto the network. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigTypeChooseActivityTest {

    @After
    public void tearDown() {
        AddDeviceData.clear();
        DeviceRegistry.clear();
        UserSession.INSTANCE.clearSession();
    }

    @Test
    public void secondOptionOfAnAlarmHubGoesByCableAndAddsTheHub() throws Exception {
        // The try/finally stops the cloud server even when an assertion fails, so the next test
        // can start its own server.
        CloudStandIn cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        try {
            cloud.addAccount("cable@example.com", "Secret123");
            // The cloud knows the hub by its short serial and verify code. The same pair is put
            // into AddDeviceData below, and the short serial is also the tail of the full serial
            // given to the StandInDevice.
            cloud.addCloudDevice("Q12345678", "DS-PWA32-HS", "HUBKEY", 1);
            UserSession.INSTANCE.saveSession(cloud.openSession("cable@example.com"), "");
            StandInDevice hub = new StandInDevice("DS-PWA32-HS20200101AAWRQ12345678", "192.168.1.71", "admin", "Abcd1234");
            hub.hcPlatformEnabled = true;
            DeviceRegistry.add(hub);
            // what the scanned code left: the hub's serial and verify code
            AddDeviceData.getInstance().deviceSerial = "Q12345678";
            AddDeviceData.getInstance().verifyCode = "HUBKEY";
            // The extra's key is read from the activity's own companion getter, so the test and
            // the activity use the same key. The value is the AXIOM_HUB type id.
            Intent intent = new Intent().putExtra(DeviceConfigTypeChooseActivity.Companion.getDEVICE_TYPE_ID(),
                    AddDeviceType.AXIOM_HUB.getId());
            DeviceConfigTypeChooseActivity activity =
                    Robolectric.buildActivity(DeviceConfigTypeChooseActivity.class, intent).setup().get();

            // For this type, second_tv opens the wired confirm page, and awaitStart returns the
            // intent that started it.
            activity.findViewById(R.id.second_tv).performClick();
            WiredConnectConfirmActivity confirm = Robolectric.buildActivity(WiredConnectConfirmActivity.class,
                    awaitStart(WiredConnectConfirmActivity.class)).setup().get();
            confirm.findViewById(R.id.btnLineConnetOk).performClick();
            SmartAddCameraActivity add = Robolectric.buildActivity(SmartAddCameraActivity.class,
                    awaitStart(SmartAddCameraActivity.class)).setup().get();
            // The cloud's list and the next started intent are read only after the add page has
            // finished.
            await(add::isFinishing);

            assertTrue(cloud.deviceSerials("cable@example.com").contains("Q12345678"));
            assertEquals(AddDeviceCompleteActivity.class.getName(),
                    shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        } finally {
            cloud.stop();
        }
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
        // Only the started component's class name is compared. That activity is never built here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mivarex.mira.add.wificonfig.smartconfig.AutoWifiNetConfigActivity",
                next.getComponent().getClassName());
    }
}
