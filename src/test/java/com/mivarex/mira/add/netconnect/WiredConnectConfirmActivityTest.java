/*
 * Confirms the cable for a network re-configuration: AddDeviceData holds the serial and the
 * RECONFIG_NETWORK purpose, the OK button is clicked, and the page started through the
 * application's router is read from the application's queue.
 */
package com.mivarex.mira.add.netconnect;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.mivarex.mira.R;
import com.mivarex.mira.add.netconnect.reconfig.activity.ReconfigNetworkActivity;
import com.mivarex.ys.pub.ap.NetConfigPurpose;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AddDeviceData;

/** Wired set-up confirmation: re-configuring a device's network goes on to the re-configuration page with its serial. */
@RunWith(RobolectricTestRunner.class)
public class WiredConnectConfirmActivityTest {

    @After
    public void tearDown() {
        // AddDeviceData is a singleton, so the serial and purpose would leak into later tests.
        AddDeviceData.clear();
    }

    @Test
    public void confirmingTheCableForANetworkReconfigOpensReconfigWithTheSerial() throws Exception {
        AddDeviceData.getInstance().deviceSerial = "423456789";
        // This purpose is what sends the confirmation to the re-configuration page rather than an
        // add step.
        AddDeviceData.getInstance().setNetConfigPurpose(NetConfigPurpose.RECONFIG_NETWORK);
        WiredConnectConfirmActivity activity = Robolectric.buildActivity(WiredConnectConfirmActivity.class).setup().get();

        activity.findViewById(R.id.btnLineConnetOk).performClick();
        // Runs any start posted to the main looper before the queue is read.
        ShadowLooper.idleMainLooper();

        Intent next = nextRouterStart();
        assertNotNull(next);
        assertEquals(ReconfigNetworkActivity.class.getName(), next.getComponent().getClassName());
        // The serial must reach the next page under key_device_serialNo.
        assertEquals("423456789", next.getStringExtra("key_device_serialNo"));
    }

    /** The next page the router started. */
    private static Intent nextRouterStart() {
        // Starts made through the application context are queued on the application's shadow, not
        // the activity's.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
