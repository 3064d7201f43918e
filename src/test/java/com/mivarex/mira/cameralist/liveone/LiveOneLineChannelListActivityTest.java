/*
 * Opens the one-channel live picker over one recorder added by address with channel 3 named Yard,
 * and checks that a single channel click finishes the activity with that channel, without any OK
 * press. Unlike the multi-channel picker, the result is one parcelable under the CHANNELINFO key,
 * not a list.
 */
package com.mivarex.mira.cameralist.liveone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.mivarex.mira.cameralist.liveone.line.page.LiveOneLineChannelListActivity;
import com.mivarex.mira.cameralist.liveone.line.page.LiveOneLineChannelListFragment;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.LocalDeviceManager2;

/**
 * The one-channel picker (route /cameralist/liveOneItemListActivity): a tapped channel ends the
 * page at once with that device-channel pair.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveOneLineChannelListActivityTest {

    private LocalDevice nvr;

    @Before
    public void setUp() throws Exception {
        // Nulls the device manager's static instance so this test's recorder is not added to a
        // manager from an earlier test.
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
        // Channel number 3, which the result pair must carry back.
        nvr.channelList.add(new LocalChannel(nvr.getDbId(), 3, 0, "Yard"));
    }

    @Test
    public void aTappedChannelIsReturnedAtOnce() {
        // Passes an empty list of already-shown channels, in the same extra as the multi-channel
        // picker test.
        Intent intent = new Intent().putParcelableArrayListExtra(
                "com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", new ArrayList<SimpleDeviceCameraPair>());
        LiveOneLineChannelListActivity activity =
                Robolectric.buildActivity(LiveOneLineChannelListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        LiveOneLineChannelListFragment list = null;
        // Finds the list fragment by type; a null list fails the click below.
        for (Fragment fr : activity.getSupportFragmentManager().getFragments()) {
            if (fr instanceof LiveOneLineChannelListFragment) list = (LiveOneLineChannelListFragment) fr;
        }

        // what the channel row's click hands on
        list.onChannelItemClick(nvr, nvr.getChannelList().get(0));

        // The click alone ends the page with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SimpleDeviceCameraPair pair = shadowOf(activity).getResultIntent()
                .getParcelableExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELINFO");
        // Channel 3 from setUp comes back in the single pair.
        assertEquals(3, pair.getChannelNo());
    }
}
