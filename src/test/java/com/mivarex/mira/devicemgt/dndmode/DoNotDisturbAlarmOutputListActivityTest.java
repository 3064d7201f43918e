/*
 * Runs DoNotDisturbAlarmOutputListActivity for one device whose IsapiCamera has output 1 off and
 * output 2 on. The page is started with key_device_id and key_support_all_set set to true, and
 * loads the outputs from the camera. A row tap switches that output on the camera. Pressing back
 * returns RESULT_OK with an int count in the "data" extra. An unknown serial closes the page
 * without touching the camera.
 */
package com.mivarex.mira.devicemgt.dndmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.IsapiCamera;
import unnamed.DeviceManager;

/**
 * Do-not-disturb's linked alarm outputs page (the first commit has no opener; started with
 * key_device_id): it lists the camera's alarm outputs (ISAPI through the cloud), switches the one
 * tapped on the camera, and hands the number of outputs on back to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class DoNotDisturbAlarmOutputListActivityTest {

    private static final String SERIAL = "C67890123";
    private CloudStandIn cloud;
    private IsapiCamera camera;

    @Before
    public void setUp() {
        cloud = AppServerAddress.startAndPoint(RuntimeEnvironment.getApplication());
        IsapiCamera.clear();
        camera = new IsapiCamera(SERIAL, 22, 18);
        // Output 1 starts off and output 2 on, so check_all is unchecked until the first row is
        // switched on.
        camera.addOutput(1, false);
        camera.addOutput(2, true);
        IsapiCamera.add(camera);
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
    }

    @After
    public void tearDown() {
        IsapiCamera.clear();
        DeviceManager.getInstance().clearDeviceList(false);
        cloud.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms sleep plus 20 ms of looper time, returning silently on
        // timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static DoNotDisturbAlarmOutputListActivity open(String serial) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DoNotDisturbAlarmOutputListActivity.class)
                .putExtra("key_device_id", serial)
                .putExtra("key_support_all_set", true);
        return Robolectric.buildActivity(DoNotDisturbAlarmOutputListActivity.class, start).setup().get();
    }

    @Test
    public void tappedOutputIsSwitchedOnTheCameraAndTheCountGoesBack() throws Exception {
        DoNotDisturbAlarmOutputListActivity page = open(SERIAL);
        RecyclerView rows = page.findViewById(R.id.recycler_view);
        // Both outputs must be bound as rows before one is tapped.
        await(() -> rows.getChildCount() == 2);
        CheckBox all = page.findViewById(R.id.check_all);
        assertFalse(all.isChecked());

        // Switching output 1 on leaves both outputs on, which turns check_all on; that is what the
        // wait watches.
        rows.getChildAt(0).performClick();
        await(all::isChecked);

        assertEquals(Boolean.TRUE, camera.output(1));
        assertTrue(all.isChecked());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // 2 is the number of outputs on when back is pressed; the -1 default would show the extra
        // was missing.
        assertEquals(2, shadowOf(page).getResultIntent().getIntExtra("data", -1));
    }

    @Test
    public void anUnknownDeviceClosesThePage() {
        DoNotDisturbAlarmOutputListActivity page = open("X00000000");

        assertTrue(page.isFinishing());
        // Output 1 keeps its starting false, showing nothing was sent for the unknown serial.
        assertEquals(Boolean.FALSE, camera.output(1));
    }
}
