/*
 * Builds the main screen under Robolectric after adding one recorder by address, and checks that
 * the home tab's line-mode child list shows it as its last group. setUp resets the device
 * manager's static instance before each test and tearDown drops sticky EventBus events, since both
 * would otherwise live on into later tests in the same JVM.
 */
package com.mivarex.mira.cameralist.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ExpandableListAdapter;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.mivarex.mira.cameralist.home.line.page.HomeLineChannelListFragment;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshExpandableListView;
import com.mivarex.mira.main.MainTabActivity;
import com.mivarex.mira.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import unnamed.LocalDeviceManager2;

/**
 * The home tab of the main screen (MainTabActivity, first tab): the device list in its line mode
 * (the stored default) with a section title and the devices added by address.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeChannelListFragmentTest {

    @Before
    public void setUp() {
        freshDeviceList();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void homeTabListsTheDevicesAddedByAddress() {
        // A device registered by IP or domain, with address, port 8000, user name and password.
        LocalDevice nvr = new LocalDevice();
        nvr.setDeviceName("Garage NVR");
        nvr.address = "nvr.example.invalid";
        nvr.setPort(8000);
        nvr.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
        nvr.setUserName("admin");
        nvr.setPassword("pw12345");
        LocalDeviceManager2.getInstance().addDevices(Collections.singletonList(nvr));

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Runs the posted main-thread work so the home fragment and its LINE child exist before
        // the lookups.
        ShadowLooper.idleMainLooper();

        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("main_tab_0");
        assertTrue(home instanceof HomeChannelListFragment);
        Fragment line = home.getChildFragmentManager().findFragmentByTag("LINE");
        assertTrue(line instanceof HomeLineChannelListFragment);

        PullToRefreshExpandableListView list = line.getView().findViewById(R.id.cameralist_elv);
        ExpandableListAdapter adapter = list.getRefreshableView().getExpandableListAdapter();
        assertNotNull(adapter);
        // a section title, then the devices (earlier tests in this JVM may have left others), the new one last
        int groups = adapter.getGroupCount();
        // At least two groups: the section title first, then at least one device.
        assertTrue(groups >= 2);
        // Only the last group is checked, because the number of groups before it depends on what
        // ran earlier.
        assertTrue(adapter.getGroup(groups - 1) instanceof LocalDevice);
        assertEquals("Garage NVR", ((LocalDevice) adapter.getGroup(groups - 1)).getDeviceName());
    }

    /** A new run of the app: the device manager is made again from the (empty) stored list. */
    private static void freshDeviceList() {
        try {
            // Reflection reaches the private static field; setting it to null leaves no manager
            // object from an earlier test in it.
            java.lang.reflect.Field f = LocalDeviceManager2.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test as an AssertionError, so callers need
            // not declare a checked exception.
            throw new AssertionError(e);
        }
    }
}
