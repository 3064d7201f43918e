/*
 * Starts RingLivePlayActivity with an intent that carries a CallerInfo, the device serial and the
 * channel number. Before that, setUp seeds DeviceManager and CameraManager with a device and a
 * camera under the same serial. The test idles the main looper so the ring components can swap in
 * their buttons, then inspects the operate bar by child position. Last, it sends a back key and
 * clicks the refuse button.
 */
package com.mivarex.mira.liveplay.ring.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.mivarex.mira.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.device.doorbell.CallerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import unnamed.CameraManager;
import unnamed.DeviceManager;

/**
 * The doorbell ring page as a call push opens it: the ring components put their buttons in place
 * of the layout's placeholders, the back key cannot leave the page, and refusing the call closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RingLivePlayActivityTest {
    private static final String SERIAL = "RING00001";

    @Before
    public void setUp() {
        // Registers one device and one camera under SERIAL and channel 1, so the serial and
        // channel in the test intent match an entry in each list.
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
        ArrayList<CameraInfoEx> list = new ArrayList<>();
        CameraInfoEx camera = new CameraInfoEx();
        camera.setDeviceSerial(SERIAL);
        camera.setChannelNo(1);
        camera.setCameraName("Door");
        list.add(camera);
        CameraManager.getInstance().setCameraList(list);
    }

    @Test
    public void ringPageShowsAnswerAndRefuseButtonsKeepsBackAndRefusingCloses() {
        CallerInfo caller = new CallerInfo();
        caller.callId = "call-1";
        caller.devType = 10;
        // The CallerInfo goes in with its callId and devType already set, next to the device id
        // and channel extras under the keys the page is started with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingLivePlayActivity.class)
                .putExtra("com.videogo.EXTRA_CALLER_INFO", caller)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", SERIAL)
                .putExtra("com.videogo.EXTRA_CHANNEL_NO", 1);
        // setup() runs create, start, postCreate, resume and visible, so the view tree exists
        // before any lookup.
        RingLivePlayActivity activity = Robolectric.buildActivity(RingLivePlayActivity.class, intent).setup().get();
        // Half a second of main-looper time lets posted work run, including the components putting
        // their buttons in place.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // the placeholders are replaced by the components' buttons, in the same places
        ViewGroup bar = activity.findViewById(R.id.play_operate_layout);
        // Children are found by index because each button takes its placeholder's position: index
        // 4 is answer and index 2 is refuse. Reordering the layout's children breaks these lines.
        assertTrue(bar.getChildAt(4) instanceof ImageButton);   // answer (answer_btn)
        assertTrue(bar.getChildAt(2) instanceof ImageButton);   // refuse (reject_btn)
        assertTrue(bar.getChildAt(4).getVisibility() == View.VISIBLE);

        // back is consumed: the ring page stays
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // A true return from onKeyDown means the key was consumed, and isFinishing staying false
        // shows the page did not close.
        assertFalse(activity.isFinishing());

        // The refuse button at index 2 must put the activity into finishing.
        bar.getChildAt(2).performClick();
        assertTrue(activity.isFinishing());
    }
}
