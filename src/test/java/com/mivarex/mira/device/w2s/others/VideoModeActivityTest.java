package com.mivarex.mira.device.w2s.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import unnamed.ApiRequestSender;

/**
 * A W2S base station's video mode page (opened from its settings row with the current mode):
 * the chosen mode is saved on the device through the cloud and handed back to the settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoModeActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private static final String SERIAL = "W2S000001";

    private CloudStandIn cloud;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, SERIAL, "W2S", 1);
        // The session id goes on the request sender directly instead of through a saved login, and
        // tearDown resets it to an empty id.
        ApiRequestSender.getInstance().setSessionId(cloud.openSession(ACCOUNT));
    }

    @After
    public void tearDown() {
        ApiRequestSender.getInstance().setSessionId("");
        cloud.stop();
    }

    /**
     * The mode extra picks the checked box on opening; in these tests 1 opens with PAL checked.
     */
    private VideoModeActivity open(String serial, int mode) {
        Intent intent = new Intent(app, VideoModeActivity.class)
                .putExtra("com.videogo.VIDEO_MODE", mode)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", serial);
        return Robolectric.buildActivity(VideoModeActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 100 times with a 50 ms sleep and a main-looper drain each round, so it gives up
     * after about 5 s and does not fail by itself.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void choosingNtscSavesItOnTheDeviceAndReturnsIt() throws Exception {
        VideoModeActivity activity = open(SERIAL, 1);
        CheckBox pal = activity.findViewById(R.id.pal_select_cb);
        CheckBox ntsc = activity.findViewById(R.id.ntsc_select_cb);
        assertTrue(pal.isChecked());

        activity.findViewById(R.id.ntsc_layout).performClick();
        await(ntsc::isChecked);

        // Choosing NTSC is expected to store mode 2 on the device.
        assertEquals(2, cloud.videoMode(SERIAL));
        assertTrue(ntsc.isChecked());
        assertFalse(pal.isChecked());
        activity.onBackPressed();
        // The result keeps 2, the mode now set; the default 0 would show that no mode was put in
        // the result.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("com.videogo.VIDEO_MODE", 0));
    }

    @Test
    public void aRefusedChangeKeepsTheModeShown() throws Exception {
        // A device the account does not own: the cloud refuses, the page keeps PAL.
        VideoModeActivity activity = open("W2S999999", 1);
        activity.findViewById(R.id.ntsc_layout).performClick();
        String fail = activity.getString(R.string.hc_public_operational_fail);
        await(() -> fail.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(cloud.requests().stream().anyMatch(r -> r.contains("/api/device/videoMode/set")));

        assertTrue(((CheckBox) activity.findViewById(R.id.pal_select_cb)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.ntsc_select_cb)).isChecked());
        activity.onBackPressed();
        // The result keeps 1, the mode the page opened with, because the change was refused.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("com.videogo.VIDEO_MODE", 0));
    }
}
