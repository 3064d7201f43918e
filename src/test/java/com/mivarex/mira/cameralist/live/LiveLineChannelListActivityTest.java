/*
 * Opens the multi-channel live picker with an intent holding an empty list of channels already
 * shown, over one recorder added by address with channel 2. The test finds the picker's list
 * fragment, presses OK with nothing checked, checks a channel through the fragment's click
 * callback and presses OK again, so the refusal and the result are checked in that order on one
 * activity. setUp resets the device manager's static instance through freshDeviceList before
 * adding the recorder.
 */
package com.mivarex.mira.cameralist.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.mivarex.mira.R;
import com.mivarex.mira.cameralist.live.line.page.LiveLineChannelListActivity;
import com.mivarex.mira.cameralist.live.line.page.LiveLineChannelListFragment;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.LocalDeviceManager2;

import static org.robolectric.Shadows.shadowOf;

/**
 * The channel picker of the camera list (route /cameralist/liveLineChannelListActivity): OK with
 * nothing checked keeps the page open; a checked channel comes back as a device-channel pair.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLineChannelListActivityTest {

    private LocalDevice nvr;

    @Before
    public void setUp() {
        freshDeviceList();
        LocalDevice d = new LocalDevice();
        d.setDeviceName("Garage NVR");
        d.address = "nvr.example.invalid";
        d.setPort(8000);
        d.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
        d.setUserName("admin");
        d.setPassword("pw12345");
        LocalDeviceManager2.getInstance().addDevices(Collections.singletonList(d));
        // Keeps the manager's entry rather than d, because the channel is added to it and the
        // later click passes it.
        nvr = LocalDeviceManager2.getInstance().getDeviceList().get(0);
        nvr.channelList.add(new LocalChannel(nvr.getDbId(), 2, 0, "Gate"));
    }

    @Test
    public void aCheckedChannelIsReturnedAsAPair() {
        // callers hand in the channels already shown (none here)
        Intent intent = new Intent().putParcelableArrayListExtra(
                "com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", new ArrayList<SimpleDeviceCameraPair>());
        // The same extra key carries the picked pairs back in the result intent.
        LiveLineChannelListActivity activity =
                Robolectric.buildActivity(LiveLineChannelListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        LiveLineChannelListFragment list = null;
        // Scans all fragments for the list; if none matches, list stays null and the first use
        // fails the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveLineChannelListFragment) list = (LiveLineChannelListFragment) f;
        }

        // OK with nothing checked shows the not-selected toast and leaves the activity open.
        list.getView().findViewById(R.id.certain_tv).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.channel_not_selected), ShadowToast.getTextOfLatestToast());

        // what the channel row's click hands on
        list.onChannelItemClick(nvr, nvr.getChannelList().get(0));
        // The channel was checked through onChannelItemClick, as a row tap does, so this OK has
        // one channel to return.
        list.getView().findViewById(R.id.certain_tv).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<SimpleDeviceCameraPair> pairs = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST");
        // Exactly one pair, for channel 2 from setUp.
        assertEquals(1, pairs.size());
        assertEquals(2, pairs.get(0).getChannelNo());
    }

    /** A new run of the app: the device manager is made again from the (empty) stored list. */
    private static void freshDeviceList() {
        try {
            // Clears the manager's private static instance by reflection; a reflective failure
            // becomes an AssertionError so no checked exception is declared.
            java.lang.reflect.Field f = LocalDeviceManager2.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
