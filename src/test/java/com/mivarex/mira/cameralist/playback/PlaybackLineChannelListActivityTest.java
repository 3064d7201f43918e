/*
 * Opens the playback channel picker over one recorder added by address and checks its result
 * intent. setUp resets the device manager and adds the recorder with channel 2. open builds the
 * activity from the given intent, stores it in the activity field and returns its list fragment,
 * so it must run before any check on activity. One test checks five channels against the cap of
 * four; the other checks one channel and expects the intent's playback date back beside it.
 */
package com.mivarex.mira.cameralist.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.mivarex.mira.R;
import com.mivarex.mira.cameralist.playback.line.page.PlaybackLineChannelListActivity;
import com.mivarex.mira.cameralist.playback.line.page.PlaybackLineChannelListFragment;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import unnamed.LocalDeviceManager2;

/**
 * The playback channel picker (route /cameralist/playbackItemListActivity): the checked channel
 * comes back with the playback date the caller handed in; at most four channels are taken.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackLineChannelListActivityTest {

    private LocalDevice nvr;

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field f = LocalDeviceManager2.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        LocalDevice d = new LocalDevice();
        d.setDeviceName("Garage NVR");
        d.address = "nvr.example.invalid";
        d.setPort(8000);
        d.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
        d.setUserName("admin");
        d.setPassword("pw12345");
        LocalDeviceManager2.getInstance().addDevices(Collections.singletonList(d));
        nvr = LocalDeviceManager2.getInstance().getDeviceList().get(0);
        nvr.channelList.add(new LocalChannel(nvr.getDbId(), 2, 0, "Gate"));
    }

    /**
     * Set by open and read by the assertions that follow it.
     */
    private PlaybackLineChannelListActivity activity;

    private PlaybackLineChannelListFragment open(Intent intent) {
        activity = Robolectric.buildActivity(PlaybackLineChannelListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        PlaybackLineChannelListFragment list = null;
        // Picks the list fragment by type; returns null if the activity holds none.
        for (Fragment fr : activity.getSupportFragmentManager().getFragments()) {
            if (fr instanceof PlaybackLineChannelListFragment) list = (PlaybackLineChannelListFragment) fr;
        }
        return list;
    }

    @Test
    public void aFifthChannelIsRefused() {
        // With channel 2 from setUp this makes five channels, 2 to 6, at indexes 0 to 4.
        for (int no = 3; no <= 6; no++) {
            nvr.channelList.add(new LocalChannel(nvr.getDbId(), no, 0, "Cam " + no));
        }
        PlaybackLineChannelListFragment list = open(new Intent());
        // Five clicks, one per channel; the fifth goes over the cap and is refused.
        for (int i = 0; i < 5; i++) {
            list.onChannelItemClick(nvr, nvr.getChannelList().get(i));
        }

        // The toast is the max-selection text formatted with 4.
        assertEquals(activity.getString(R.string.channel_select_max, 4), ShadowToast.getTextOfLatestToast());
        list.getView().findViewById(R.id.certain_tv).performClick();
        ArrayList<Parcelable> pairs = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST");
        // Four pairs come back, not five.
        assertEquals(4, pairs.size());
    }

    @Test
    public void theCheckedChannelComesBackWithThePlaybackDate() {
        Calendar day = Calendar.getInstance();
        // set keeps the current milliseconds, which does no harm because the result is compared
        // with this same object's time.
        day.set(2026, Calendar.MARCH, 5, 0, 0, 0);
        // The Calendar goes in as a Serializable extra beside the empty list of shown channels.
        Intent intent = new Intent()
                .putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", new ArrayList<SimpleDeviceCameraPair>())
                .putExtra("com.videogo.EXTRA_PLAYBACK_DATE", day);
        PlaybackLineChannelListFragment list = open(intent);

        list.onChannelItemClick(nvr, nvr.getChannelList().get(0));
        list.getView().findViewById(R.id.certain_tv).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<Parcelable> pairs = result.getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST");
        assertEquals(1, pairs.size());
        assertEquals(2, ((SimpleDeviceCameraPair) pairs.get(0)).getChannelNo());
        // Comparing millis checks the instant the returned Calendar holds.
        assertEquals(day.getTimeInMillis(), ((Calendar) result.getSerializableExtra("com.videogo.EXTRA_PLAYBACK_DATE")).getTimeInMillis());
    }
}
