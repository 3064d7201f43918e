package com.mivarex.mira.devicemgt.mangedevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.elvoro.iVMS.entity.LocalDevice;
import com.mivarex.mira.R;
import com.mivarex.mira.devicemgt.add.AddDeiceHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.DeviceSessionManager;

/**
 * The local device's remote control (the device picked on the add/edit page): the menu button
 * and a swipe up press the device's menu and up keys over its SDK session; with a wrong password
 * the device refuses the login and the key press ends in the device's error toast.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlActivityTest {

    private StandInDevice standIn;
    private LocalDevice device;
    private ActivityController<RemoteControlActivity> controller;

    @Before
    public void setUp() {
        standIn = new StandInDevice();
        standIn.serial = "DS7604RC0001";
        standIn.address = "192.0.2.61";
        standIn.password = "Remote123";
        DeviceRegistry.add(standIn);
        device = new LocalDevice();
        device.id = 61;
        device.address = standIn.address;
        device.port = standIn.port;
        device.userName = "admin";
        device.password = "Remote123";
        // The screen takes its device from this static field, so the field must be set before
        // buildActivity runs.
        AddDeiceHomeActivity.localDevice = device;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // pause, stop and destroy in lifecycle order so the screen releases what it holds
            // before the session is logged out.
            controller.pause().stop().destroy();
        }
        DeviceSessionManager.getInstance().logout(device);
        AddDeiceHomeActivity.localDevice = null;
        DeviceRegistry.remove(standIn.serial);
    }

    /**
     * Retries an assertion up to 200 times, idling the main looper and sleeping 20 ms between
     * tries, about 4 s in all. On timeout it rethrows the last failure, so the report shows the
     * real mismatch. last cannot be null there, since a passing check returns at once.
     */
    private static void await(Runnable check) throws InterruptedException {
        AssertionError last = null;
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                last = e;
            }
            Thread.sleep(20);
        }
        throw last;
    }

    @Test
    public void menuAndSwipeUpPressTheDeviceKeys() throws InterruptedException {
        controller = Robolectric.buildActivity(RemoteControlActivity.class).setup();
        RemoteControlActivity activity = controller.get();
        // Login happens during setup, so the session already exists before any key is pressed.
        assertTrue(DeviceSessionManager.getInstance().isLoggedIn(device));

        ((Button) activity.findViewById(R.id.btn_menu)).performClick();
        await(() -> assertEquals(Arrays.asList(12), standIn.pressedKeys));

        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 110, 200, 0);
        // The pointer moves from y 300 to y 200 with a negative vertical velocity, an upward
        // fling. GestureHandler is an inner class, so it is created on the activity instance and
        // called directly. The list should then read 12, 15 in that order.
        activity.new GestureHandler().onFling(down, up, 0, -2000);
        await(() -> assertEquals(Arrays.asList(12, 15), standIn.pressedKeys));
    }

    @Test
    public void wrongPasswordShowsTheDeviceError() throws InterruptedException {
        device.password = "wrong";
        controller = Robolectric.buildActivity(RemoteControlActivity.class).setup();
        RemoteControlActivity activity = controller.get();

        ((Button) activity.findViewById(R.id.btn_cancle)).performClick();
        await(() -> assertTrue(ShadowToast.getTextOfLatestToast() != null));
        assertTrue(standIn.pressedKeys.isEmpty());
        assertEquals(activity.getString(R.string.kNetDvrErrorPasswordError), ShadowToast.getTextOfLatestToast());
    }
}
