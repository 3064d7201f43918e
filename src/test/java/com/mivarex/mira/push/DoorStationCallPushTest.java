package com.mivarex.mira.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.messaging.RemoteMessage;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.CloudLogIn;
import com.mivarex.mira.R;
import com.mivarex.mira.liveplay.ring.page.RingLivePlayActivity;
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment;
import com.mivarex.mira.main.MainTabActivity;
import com.mivarex.mira.push.client.fcm.EzFirebaseMessageServer;
import com.mivarex.mira.push.receiver.PushReceiverManager;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import com.ys.ysplayer.common.GlobalHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import standin.Streams;
import unnamed.AlarmCache;
import unnamed.MessagePushNotifier;
import unnamed.PreferenceKeys;

/**
 * A door station's call push, as Firebase hands it to the app's messaging service, with the app in
 * the foreground and two door stations on the signed-in account (cloud stand-in): the app asks the
 * cloud for the station's call and opens the ring page for that station; answering and hanging up
 * or refusing change the call on the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorStationCallPushTest {
    private static final String FRONT = "DB2100001";
    private static final String BACK = "DB2100002";

    private Application app;
    private CloudLogIn user;
    private CloudStandIn cloud;
    /**
     * Every ring page opened through open; tearDown pauses, stops and destroys those still listed.
     */
    private final List<ActivityController<RingLivePlayActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        user = new CloudLogIn();
        cloud = user.cloud;
        user.own(FRONT, "DS-KD8003-IME1", 1);
        user.own(BACK, "DS-KD8003-IME1", 1);
        user.logIn(FRONT, BACK);
        // the receivers of earlier runs' apps (one JVM) are gone on a phone: only this app's stays
        List<?> receivers = ReflectionHelpers.getField(PushReceiverManager.Companion.getInstance(), "pushReceiverListenerList");
        Object current = receivers.get(receivers.size() - 1);
        receivers.retainAll(Collections.singleton(current));
        MessagePushNotifier.startPush(); // what a log-in does with message push on
        AlarmCache.getInstance().clearAll();
        GlobalHolder.INSTANCE.setAppForeground(true);
        // what the phone reports as its front task: the app's main screen
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainTabActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // getNextStartedActivity removes what it returns, so this empties the queue; awaitRingPage
        // then sees only pages started after the push.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // pages started before the push are not the push's
        }
    }

    @After
    public void tearDown() {
        for (ActivityController<RingLivePlayActivity> page : pages) {
            page.pause().stop().destroy(); // as the system ends a finished page
        }
        MessagePushNotifier.stopPush();
        AlarmCache.getInstance().clearAll();
        // Resets this preference to false for the tests that follow.
        PreferenceKeys.INTERCEP_HANGUP_SWITCH.setValue(false);
        user.stop();
    }

    @Test
    public void aCallPushOpensTheRingPageAnsweringConnectsAndHangingUpEndsTheCall() throws Exception {
        // The third of the five trailing numbers is the one that comes back as the caller's unitNo
        // (3 here, 7 in the second-station test).
        String callId = cloud.ringDoorStation(FRONT, 10, true, 1, 2, 3, 4, 5);
        push("c1", FRONT);

        // The ring intent must name FRONT, channel 1 and the cloud's call id.
        Intent ring = awaitRingPage();
        assertEquals(FRONT, ring.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        assertEquals(1, ring.getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 0));
        CallerInfo caller = (CallerInfo) ring.getSerializableExtra("com.videogo.EXTRA_CALLER_INFO");
        assertEquals(callId, caller.callId);
        assertEquals(3, caller.unitNo);

        RingLivePlayActivity page = open(ring);
        button(page, ANSWER).performClick();
        // Answering is checked on the cloud's side: its call state for FRONT turns "answered".
        await(() -> "answered".equals(cloud.doorCall(FRONT)));
        // the call is connected: the talk with the station runs and its picture plays
        awaitTalk(page);
        // Waits until Streams reports a client type other than -1 for FRONT channel 1.
        await(() -> Streams.clientType(FRONT, 1) != -1);

        button(page, HANG_UP).performClick();
        await(() -> "hung up".equals(cloud.doorCall(FRONT)));
        // Hanging up ends the call on the cloud and then finishes the page.
        await(page::isFinishing);
    }

    @Test
    public void anAnsweredCallsTalkRunsAgainWhenThePageComesBack() throws Exception {
        cloud.ringDoorStation(FRONT, 10, true, 1, 2, 3, 4, 5);
        push("c1", FRONT);
        RingLivePlayActivity page = open(awaitRingPage());
        button(page, ANSWER).performClick();
        awaitTalk(page);
        assertTrue(GlobalHolder.getTalkStates().contains(FRONT));

        // the phone shows another app: the page pauses and its talk ends; then the page is back
        pages.get(0).pause().stop();
        // Pausing and stopping the controller must drop FRONT from the talk states; restarting it
        // must add FRONT again.
        await(() -> !GlobalHolder.getTalkStates().contains(FRONT));
        pages.get(0).restart().start().resume();
        await(() -> GlobalHolder.getTalkStates().contains(FRONT));
    }

    @Test
    public void aSecondStationsCallRingsForThatStation() throws Exception {
        cloud.ringDoorStation(FRONT, 10, true, 1, 1, 1, 1, 1);
        push("c1", FRONT);
        RingLivePlayActivity first = open(awaitRingPage());
        button(first, REFUSE).performClick();
        await(() -> "refused".equals(cloud.doorCall(FRONT)));
        assertTrue(first.isFinishing());
        // Removed from pages before destroying it here, so tearDown does not destroy it a second
        // time.
        pages.remove(0).pause().stop().destroy();

        // an older station: its caller comes on request
        cloud.ringDoorStation(BACK, 10, false, 1, 2, 7, 4, 9);
        push("c2", BACK);
        Intent ring = awaitRingPage();
        assertEquals(BACK, ring.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        CallerInfo caller = (CallerInfo) ring.getSerializableExtra("com.videogo.EXTRA_CALLER_INFO");
        assertEquals(7, caller.unitNo);
        // BACK is still "ringing": opening the ring page alone neither answers nor refuses.
        assertEquals("ringing", cloud.doorCall(BACK));
    }

    private RingLivePlayActivity open(Intent ring) {
        // setup() creates, starts and resumes the page; idling 500 ms of main-looper time lets its
        // posted start-up work run before buttons are pressed.
        ActivityController<RingLivePlayActivity> page = Robolectric.buildActivity(RingLivePlayActivity.class, ring).setup();
        pages.add(page);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return page.get();
    }

    /** The ring page's buttons, in their places in the bottom bar. */
    private static final int REFUSE = 2;
    private static final int HANG_UP = 3;
    private static final int ANSWER = 4;

    private static View button(RingLivePlayActivity page, int place) {
        // Buttons are found by child index, so reordering play_operate_layout changes which
        // control a test presses.
        return ((ViewGroup) page.findViewById(R.id.play_operate_layout)).getChildAt(place);
    }

    /** The call push a door station's call sends: event type 3, subtype 3 (a call), time, serial, channel. */
    private void push(String id, String serial) {
        // The call time is now, in the same space-separated form the payload uses.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        EzFirebaseMessageServer service = Robolectric.buildService(EzFirebaseMessageServer.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app")
                .addData("id", id)
                .addData("ext", "3,3," + now + "," + serial + ",1")
                .addData("message", "Door station calling")
                .addData("t", String.valueOf(System.currentTimeMillis()))
                .build());
    }

    /** The ring page the router starts (from the receiver's background lookup). */
    private Intent awaitRingPage() throws InterruptedException {
        // Up to 400 rounds of idle-then-poll with 25 ms sleeps (about 10 s). Other started
        // activities are taken off the queue and ignored.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && RingLivePlayActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            Thread.sleep(25);
        }
        // The failure message lists the requests the cloud received, to show how far the lookup
        // got.
        throw new AssertionError("no ring page; cloud saw " + cloud.requests());
    }

    /** Waits for the ring page's call state to say the talk with the station runs. */
    private static void awaitTalk(RingLivePlayActivity page) throws InterruptedException {
        RingLivePlayFragment screen = (RingLivePlayFragment) page.getSupportFragmentManager().findFragmentById(R.id.root_layout);
        // Waits until the fragment's call state equals the value
        // RingLivePlayFragment.Companion.getTalkEndedState() returns.
        await(() -> screen.getCallState() == RingLivePlayFragment.Companion.getTalkEndedState());
    }

    /**
     * Each round advances main-looper time by 100 ms and sleeps 25 ms, for up to 400 rounds.
     * Unlike a silent poll, it asserts at the end, so a timeout fails the test right here.
     */
    private static void await(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.get(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertTrue(done.get());
    }
}
