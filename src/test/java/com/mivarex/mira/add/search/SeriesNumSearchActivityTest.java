package com.mivarex.mira.add.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.add.complete.AddDeviceCompleteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import unnamed.UserSession;

/**
 * Adding a scanned device (route /addModule/device/add/search, opened by the QR scanner with the
 * code's serial and verify code): the cloud finds it online, Add binds it to the account and the
 * add-complete steps open.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesNumSearchActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addCloudDevice("223456789", "DS-2CD2143G0-I", "ABCDEF", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Polls up to 400 times, 25 ms apart (about 10 seconds), idling the main looper each pass so
     * that callbacks posted by background work run. On timeout it returns silently and leaves the
     * following assertion to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void scannedOnlineDeviceIsAdded() throws Exception {
        // The serial and verify code match the device seeded in setUp.
        Intent intent = new Intent().putExtra("type", 1).putExtra("SerialNo", "223456789").putExtra("very_code", "ABCDEF");
        SeriesNumSearchActivity activity = Robolectric.buildActivity(SeriesNumSearchActivity.class, intent).setup().get();
        View add = activity.findViewById(R.id.add_device_btn);
        await(() -> add.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, add.getVisibility());

        add.performClick();
        // Waiting on isFinishing ensures the activity has finished its work, so the intent it
        // started can be read at once.
        await(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AddDeviceCompleteActivity.class.getName(), next.getComponent().getClassName());
        // The next screen gets the plain serial under this extra key, not the scanned extras'
        // names.
        assertEquals("223456789", next.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        assertTrue(cloud.deviceSerials(ACCOUNT).contains("223456789"));
    }
}
