package com.mivarex.mira.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.CameraListHelper;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.UserSession;

/**
 * A recorder's channels (the device settings' IPC link row opens MultiChannelActivity with the
 * serial): the list shows the channels the cloud has for the device, the eye hides one, and the
 * edit page renames one in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiChannelActivityTest {

    /**
     * Every cloud call and lookup in these tests uses this serial and owner.
     */
    private static final String OWNER = "owner@example.com";
    private static final String SERIAL = "N12345678";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(OWNER, "Secret123");
        // The last argument is the channel count: three rows are expected, and the assertions show
        // each channel named "model(serial) n".
        cloud.addDeviceToAccount(OWNER, SERIAL, "DS-7604NI-K1", 3);
        UserSession.INSTANCE.saveSession(cloud.openSession(OWNER), "");
        // the device list as the app loads it after log-in
        CameraListHelper.getInstance().clearCacheData();
        CameraListHelper.getInstance().getAllCameraList();
        // the recorder's channels are fetched on the helper's own thread after the first page: wait for them
        for (int i = 0; i < 400 && !CameraListHelper.getInstance().isAllCameraDone(); i++) {
            // The loop gives up after 400 × 25 ms, about 10 s, without failing; a test would then
            // fail on its own assertions.
            Thread.sleep(25);
        }
    }

    @After
    public void tearDown() {
        // The companion's channel list outlives the activity, so it is set back to an empty list
        // for the next test.
        MultiChannelActivity.Companion.setChannelList(new java.util.ArrayList<>());
        CameraListHelper.getInstance().clearCacheData();
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    /**
     * Each round sleeps 25 ms on the real clock and then runs 20 ms of main-looper time. After 600
     * rounds (about 15 s) it returns silently, leaving the check to the caller's next assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void listsTheChannelsHidesOneAndRenamesOne() throws Exception {
        MultiChannelActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.channel_list_rv);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.normal_layout).getVisibility());
        // Row 1 is channel 2; rows follow channel order from 1.
        assertEquals("DS-7604NI-K1(" + SERIAL + ") 2",
                ((TextView) list.getChildAt(1).findViewById(R.id.camera_name_tv)).getText().toString());

        // the eye of channel 2 hides it in the cloud and in the app's lists
        list.getChildAt(1).findViewById(R.id.hide_show_channel_iv).performClick();
        await(() -> !cloud.cameraShown(SERIAL, 2) && !CameraManager.getInstance().getCameraInfo(SERIAL, 2).isShown());
        assertFalse("toast " + ShadowToast.getTextOfLatestToast() + ", calls " + cloud.requests(), cloud.cameraShown(SERIAL, 2));
        assertFalse(CameraManager.getInstance().getCameraInfo(SERIAL, 2).isShown());

        // the title bar's pen opens the edit page; channel 3 renamed there is saved in the cloud
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        // The pen is the first child of the title bar's right layout.
        titleBar.getRightLayout().getChildAt(0).performClick();
        // Robolectric only records the started activity, so the editor is built by hand from the
        // recorded intent.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MultiEditChannelActivity.class.getName(), edit.intent.getComponent().getClassName());
        MultiEditChannelActivity editor = Robolectric.buildActivity(MultiEditChannelActivity.class, edit.intent).setup().get();
        RecyclerView rows = editor.findViewById(R.id.channel_rv);
        ((EditText) rows.getChildAt(2).findViewById(R.id.camera_name_et)).setText("Yard");
        ((TitleBar) editor.findViewById(R.id.title_bar)).getRightLayout().getChildAt(0).performClick();
        // The editor finishes only after the cloud answers the save, so the test waits on
        // isFinishing.
        await(editor::isFinishing);

        assertTrue("toast " + ShadowToast.getTextOfLatestToast() + ", calls " + cloud.requests(), editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Yard", cloud.cameraName(SERIAL, 3));
        assertEquals("DS-7604NI-K1(" + SERIAL + ")", cloud.deviceName(SERIAL));
        assertEquals("Yard", CameraManager.getInstance().getCameraInfo(SERIAL, 3).getCameraName());
    }


    private MultiChannelActivity openList() throws InterruptedException {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MultiChannelActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL);
        MultiChannelActivity activity = Robolectric.buildActivity(MultiChannelActivity.class, start).setup().get();
        RecyclerView list = activity.findViewById(R.id.channel_list_rv);
        // The rows appear only after the channel fetch answers, so the method waits for all three
        // before returning.
        await(() -> list.getChildCount() == 3);
        return activity;
    }

    @Test
    public void blankChannelNameIsRefused() throws Exception {
        MultiChannelActivity activity = openList();
        ((TitleBar) activity.findViewById(R.id.title_bar)).getRightLayout().getChildAt(0).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        MultiEditChannelActivity editor = Robolectric.buildActivity(MultiEditChannelActivity.class, edit).setup().get();
        RecyclerView rows = editor.findViewById(R.id.channel_rv);
        ((EditText) rows.getChildAt(0).findViewById(R.id.camera_name_et)).setText("");
        ((TitleBar) editor.findViewById(R.id.title_bar)).getRightLayout().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.kErrorDeviceNameNull), ShadowToast.getTextOfLatestToast());
        assertEquals("DS-7604NI-K1(" + SERIAL + ") 1", cloud.cameraName(SERIAL, 1));
    }
}
