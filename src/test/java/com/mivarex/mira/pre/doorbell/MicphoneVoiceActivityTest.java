/*
 * Opens the microphone volume page for a doorbell that is registered on the cloud server and
 * present in the device list. It waits for the page to show the volume read back from the server,
 * then picks a new one and waits for the server to hold it. The session id is handed straight to
 * ApiRequestSender, and tearDown empties it again. The app package's versionName is filled in
 * before the server starts.
 */
package com.mivarex.mira.pre.doorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.widget.TrackBarView;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import unnamed.ApiRequestSender;
import unnamed.DeviceManager;

/**
 * A doorbell's microphone volume page: it shows the volume the doorbell reports and saves the one
 * the user picks on the doorbell through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class MicphoneVoiceActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "DB0000001";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "DB1", 1);
        ApiRequestSender.getInstance().setSessionId(cloud.openSession(ACCOUNT));
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
    }

    @After
    public void tearDown() {
        ApiRequestSender.getInstance().setSessionId("");
        cloud.stop();
    }

    /**
     * Makes up to 100 rounds of 50 ms, about 5 s, and sleeps before idling the main looper so
     * replies that arrived in the meantime are posted and run. It returns without failing on
     * timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsTheDoorbellVolumeAndSavesTheChosenOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicphoneVoiceActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL)
                .putExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", 0);
        MicphoneVoiceActivity activity = Robolectric.buildActivity(MicphoneVoiceActivity.class, intent).setup().get();
        TrackBarView bar = activity.findViewById(R.id.track_bar);
        // The content layout becomes visible once the volume has loaded; the bar then sits at 50,
        // the volume read back.
        await(() -> activity.findViewById(R.id.main_content_layout).getVisibility() == View.VISIBLE);
        assertEquals(50, bar.getCurrentSite());

        // The bar is moved and the page's selection callback is then called directly with the same
        // value; micVolume reads what the server now holds for the serial.
        bar.setCurrentSite(80);
        activity.onSiteSelected(80);
        await(() -> cloud.micVolume(SERIAL) == 80);

        assertEquals(80, cloud.micVolume(SERIAL));
        // The content is still visible after the save.
        assertTrue(activity.findViewById(R.id.main_content_layout).getVisibility() == View.VISIBLE);
    }
}
