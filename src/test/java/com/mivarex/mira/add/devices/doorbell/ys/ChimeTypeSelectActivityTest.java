/*
 * Opens the doorbell chime page against a CloudStandIn that holds the account, its doorbell and a
 * session. The test waits for the stored chime to be shown, picks no chime, confirms on the next
 * page and reads the saved value back from the cloud.
 */
package com.mivarex.mira.add.devices.doorbell.ys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import java.util.Collections;

import com.videogo.device.DeviceInfoEx;
import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * Doorbell chime from the device settings (page 2): the chime the cloud keeps is shown checked;
 * choosing "no chime" and confirming stores it in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ChimeTypeSelectActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "E12345678";
    /**
     * Started fresh for each test by AppServerAddress and stopped in tearDown.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Must come first, since the account, device and session below all live in this cloud.
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DB1", 1);
        // Requests from the page are then made as this account.
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        // The device list holds a single DeviceInfoEx carrying only this serial.
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
    }

    @After
    public void tearDown() {
        // The session is dropped before the cloud it came from is stopped.
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Up to 200 rounds of 25 ms, about 5 s, running main-looper posts each round.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsTheStoredChimeAndSavesNoChime() throws Exception {
        Intent intent = new Intent().putExtra("key_device_id", SERIAL).putExtra("key_page_from", 2);
        ChimeTypeSelectActivity select = Robolectric.buildActivity(ChimeTypeSelectActivity.class, intent).setup().get();
        CheckBox machine = select.findViewById(R.id.chime_machine_ckb);
        // The checkbox is only ticked after the cloud reply arrives, so the assertion must wait
        // for it.
        await(machine::isChecked);
        assertTrue(machine.isChecked());

        select.findViewById(R.id.chime_noinstall).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(ChimeNoInstallActivity.class.getName(), next.getComponent().getClassName());
        // A missing extra would read as the default 0 and fail here.
        assertEquals(3, next.getIntExtra("key_chime_type", 0));

        // Built from the very intent the select page started, so the chime type travels with it.
        ChimeNoInstallActivity confirm = Robolectric.buildActivity(ChimeNoInstallActivity.class, next).setup().get();
        confirm.findViewById(R.id.btn_next).performClick();
        // The page finishes only after the cloud has answered the save.
        await(() -> confirm.isFinishing());

        assertTrue(confirm.isFinishing());
        // The stored chime must be the pair 3, 0, matching the type the select page passed.
        assertArrayEquals(new int[]{3, 0}, cloud.chime(SERIAL));
    }
}
