/*
 * Checks the home tab's channel search page against a device list held in memory. setUp empties
 * both device managers, stores one device with one channel, then starts the page with Robolectric
 * and drains the main looper. Each test types into the search box through type and reads which of
 * the result list and the empty layout is visible.
 */
package com.mivarex.mira.cameralist.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.mivarex.mira.R;
import com.mivarex.mira.cameralist.search.line.page.SearchLineChannelListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import unnamed.DeviceManager;
import unnamed.LocalDeviceManager2;

/**
 * The channel search page of the home tab: a channel name typed finds its device; a name that
 * nothing has shows the empty result.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLineChannelListActivityTest {

    private SearchLineChannelListActivity activity;

    @Before
    public void setUp() throws Exception {
        DeviceManager.getInstance().clearDeviceList(false);
        // The singleton is cleared by reflection so that getInstance builds a fresh manager and no
        // devices remain from an earlier test; tearDown clears it again for the same reason.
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
        // The channel is attached to the entry read back from the manager's list after adding,
        // which is the list the search page reads.
        LocalDevice nvr = LocalDeviceManager2.getInstance().getDeviceList().get(0);
        nvr.channelList.add(new LocalChannel(nvr.getDbId(), 2, 0, "Gate"));

        // The device list has to be filled before the activity is built, because the page reads it
        // while it starts.
        activity = Robolectric.buildActivity(SearchLineChannelListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        java.lang.reflect.Field f = LocalDeviceManager2.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Setting the text fires the box's listeners; idling the main looper afterwards lets any
     * search work they posted finish before the test reads the views.
     */
    private void type(String text) {
        ((EditText) activity.findViewById(R.id.search_et)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aChannelNameFindsItsDevice() {
        // The lower-case query is expected to match the channel named "Gate", so the match is
        // expected to ignore case.
        type("gate");

        RecyclerView results = activity.findViewById(R.id.cameralist_rv);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertTrue(results.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.filter_empty_layout).getVisibility());
    }

    @Test
    public void anUnknownNameShowsNoResult() {
        // No stored device or channel carries this name, so the search has nothing to return.
        type("Kitchen");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.filter_empty_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cameralist_rv).getVisibility());
    }
}
