/*
 * Checks how EmptyActivity handles a push intent. With flag 2 it finishes at once and the router
 * later starts the ring screen with the device, channel and a caller record. With no flag it
 * finishes and starts nothing. Both tests read the application's started-activity queue through
 * nextRouterStart, which the @Before drains.
 */
package com.mivarex.mira.main;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.mivarex.mira.liveplay.ring.page.RingLivePlayActivity;
import com.videogo.pre.model.device.doorbell.CallerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A doorbell call's push intent (flag 2) opens the ring screen for the device and call, then closes itself. */
@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

    /** Pages the router started for earlier tests (it keeps the first test's application) are not this test's. */
    @Before
    public void dropEarlierRouterStarts() throws Exception {
        // Each call removes one queued intent, so the empty loop body runs until the queue is
        // empty.
        while (nextRouterStart() != null) {
        }
    }

    @Test
    public void aDoorbellCallOpensTheRingScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, EmptyActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "D12345678")
                .putExtra("com.videogo.EXTRA_CHANNEL_NO", 1)
                .putExtra("com.videogo.EXTRA_FLAG", 2)
                .putExtra("com.videogo.CALL_ID", "call-7");
        // started as the system starts it, with its manifest theme
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class, push).setup();
        // The activity is already finishing before the router's start reaches the queue.
        assertTrue(controller.get().isFinishing());
        // the router opens the page through its interceptor thread, then on the main thread
        Intent ring = nextRouterStart();
        // Up to 200 rounds of 25 ms sleep followed by a main looper idle, about 5 s, for the
        // router's start to arrive.
        for (int i = 0; i < 200 && ring == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            ring = nextRouterStart();
        }
        assertEquals(RingLivePlayActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("D12345678", ring.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        assertEquals(1, ring.getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 0));
        CallerInfo caller = (CallerInfo) ring.getSerializableExtra("com.videogo.EXTRA_CALLER_INFO");
        assertEquals("call-7", caller.callId);
        // devType is not in the push intent, so the value 11 is filled in by EmptyActivity.
        assertEquals(11, caller.devType);
    }

    @Test
    public void anUnknownFlagOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, EmptyActivity.class).putExtra("com.videogo.EXTRA_DEVICE_ID", "D12345678");
        // Only create() is run; the activity has already called finish by the time onCreate
        // returns.
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class, push).create();
        assertTrue(controller.get().isFinishing());
        assertNull(nextRouterStart());
    }

    /** The next page the router started. */
    private static Intent nextRouterStart() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
