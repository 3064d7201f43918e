/*
 * Tests live view as reached after log-in. CloudLogIn prepares a cloud user with an own
 * one-channel camera and a shared, accepted two-channel recorder, and logIn returns the main tab.
 * Live pages are opened through LivePlayService, found with ARouter, or by clicking the recorder's
 * row on the home list. Robolectric only records a started intent, so each live page is built from
 * that intent by hand. The tests then poll until Streams reports a session for each channel.
 * playing() counts any client type other than -1 as an open session.
 */
package com.mivarex.mira.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.CloudLogIn;
import com.mivarex.mira.R;
import com.mivarex.mira.cameralist.TwoDeviceAccount;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshExpandableListView;
import com.mivarex.mira.liveplay.base.page.LivePlayActivity;
import com.mivarex.mira.liveplay.base.page.LivePlayFragment;
import com.mivarex.mira.main.MainTabActivity;
import com.videogo.arouter.LivePlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Streams;
import unnamed.CameraInfo2;
import unnamed.CameraManager;
import unnamed.DeviceInfo2;

/**
 * Live view as a user reaches it: after log-in the home tab lists an own camera and a recorder whose two channels
 * another account shared; the three open in four windows and each plays on the stream stand-in. A camera the cloud
 * lists offline is not played: its window shows the failure (102003). Going back at once from the recorder's live page,
 * opened by tapping its row on the home list, leaves no page timer (the page indicator's 3 s) to fire on the gone view.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewFromLogInTest {
    /**
     * Created fresh in setUp for every test and stopped in tearDown.
     */
    private CloudLogIn user;

    @Before
    public void setUp() {
        user = new CloudLogIn();
        // The last argument matches the number of channels the tests later expect for each device:
        // 1 for the camera, 2 for the recorder.
        user.own("LVA190001", "DS-2CD2043", 1);
        user.sharedAndAccepted("LVB190002", "DS-7608NI", 2);
    }

    @After
    public void tearDown() {
        user.stop();
    }

    @Test
    public void anOwnCameraAndASharedRecordersChannelsPlay() throws Exception {
        MainTabActivity tab = user.logIn("LVA190001", "LVB190002");
        List<CameraInfo2> cameras = new ArrayList<>();
        cameras.add(CameraManager.getInstance().getCamera("LVA190001", 1));
        cameras.add(CameraManager.getInstance().getCamera("LVB190002", 1));
        cameras.add(CameraManager.getInstance().getCamera("LVB190002", 2));
        // Three cameras open with 4 as the last argument, so the page shows them in four windows.
        ARouter.getInstance().navigation(LivePlayService.class).openLiveCameraList(tab, cameras, 4);
        // The intent is only recorded, so LivePlayActivity is built from it by hand below.
        Intent started = shadowOf(tab).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(LivePlayActivity.class, started).setup();
        // Polls up to 200 rounds of a 25 ms sleep plus 100 ms of looper time until all three
        // channels play. The separate assertions that follow name whichever channel failed.
        for (int i = 0; i < 200 && !(playing("LVA190001", 1) && playing("LVB190002", 1) && playing("LVB190002", 2)); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("own camera", playing("LVA190001", 1));
        assertTrue("shared channel 1", playing("LVB190002", 1));
        assertTrue("shared channel 2", playing("LVB190002", 2));
    }

    @Test
    public void aCameraTheCloudListsOfflineShowsTheFailureAndOpensNoSession() throws Exception {
        // Adds a third own camera to this test's user, marked offline in the cloud, and logs in
        // with only that serial.
        user.own("LVA190003", "DS-2CD2043", 1);
        user.cloud.setDeviceOnline("LVA190003", false);
        MainTabActivity tab = user.logIn("LVA190003");
        List<CameraInfo2> cameras = new ArrayList<>();
        cameras.add(CameraManager.getInstance().getCamera("LVA190003", 1));
        ARouter.getInstance().navigation(LivePlayService.class).openLiveCameraList(tab, cameras, 0);
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class, shadowOf(tab).getNextStartedActivity())
                .setup().get();
        TextView failure = live.findViewById(R.id.play_failure_text);
        // Waits until the window's failure text is filled in, using the same polling limits.
        for (int i = 0; i < 200 && failure.getText().length() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The text must be live_play_fail formatted with 102003.
        assertEquals(live.getString(R.string.live_play_fail, 102003), failure.getText().toString());
        // No stream session was opened for the offline camera.
        assertFalse(playing("LVA190003", 1));
    }

    @Test
    public void goingBackAtOnceFromTheRecordersRowLeavesNoPageTimer() throws Exception {
        MainTabActivity tab = user.logIn("LVA190001", "LVB190002");
        // The home tab is the fragment tagged "main_tab_0"; its child fragment tagged "LINE" holds
        // the camera list.
        Fragment home = tab.getSupportFragmentManager().findFragmentByTag("main_tab_0");
        ExpandableListView list = ((PullToRefreshExpandableListView) home.getChildFragmentManager()
                .findFragmentByTag("LINE").getView().findViewById(R.id.cameralist_elv)).getRefreshableView();
        // The single-element array lets the lambda store the group index, since a lambda can only
        // capture effectively final locals.
        int[] g = new int[1];
        // Waits until the recorder has a group row (index 0 or above) and both of its channels are
        // loaded. Clicking earlier could open the page with fewer than the two cameras checked
        // below.
        TwoDeviceAccount.await(() -> (g[0] = TwoDeviceAccount.group(list.getExpandableListAdapter(), "LVB190002")) >= 0
                && ((DeviceInfo2) list.getExpandableListAdapter().getGroup(g[0])).getCameraList().size() == 2);
        // getGroupView builds the recorder's row with no view to reuse, and clicking it starts the
        // live page.
        list.getExpandableListAdapter().getGroupView(g[0], false, null, list).performClick();
        ActivityController<LivePlayActivity> live =
                Robolectric.buildActivity(LivePlayActivity.class, shadowOf(tab).getNextStartedActivity()).setup();
        LivePlayFragment page = (LivePlayFragment) live.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(2, page.getAllCameras().size());
        // Back is pressed at once, then the page is paused, stopped and destroyed. Advancing the
        // looper by 4 s, past the indicator's 3 s, makes any timer still posted fire against the
        // destroyed page during this idle.
        live.get().onBackPressed();
        live.pause().stop().destroy();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(live.get().isDestroyed());
    }

    private static boolean playing(String serial, int channel) {
        // Streams reports -1 when there is no session for that serial and channel.
        return Streams.clientType(serial, channel) != -1;
    }
}
