/*
 * Tests the favourites picker with a LAN device kept in LocalDeviceManager2 instead of cloud
 * devices. setUp resets that manager, registers one device with a single channel named Gate, opens
 * CollectionLineChannelListActivity and finds its list fragment. nameDialog checks that channel
 * through the fragment, confirms, and submits a name in the dialog. The tests then read
 * FavoriteManager and whether the activity is finishing, and favourite groups are deleted before
 * and after each test because the manager keeps them.
 */
package com.mivarex.mira.cameralist.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.mivarex.mira.R;
import com.mivarex.mira.cameralist.collection.line.page.CollectionLineChannelListActivity;
import com.mivarex.mira.cameralist.collection.line.page.CollectionLineChannelListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import unnamed.CameraGroup;
import unnamed.FavoriteManager;
import unnamed.LocalDeviceManager2;

/**
 * Favourites (route /cameralist/CollectionLineChannelListActivity): the checked channel is saved
 * as a favourite under the name typed; an empty name is refused and nothing is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionLineChannelListActivityTest {

    private LocalDevice nvr;
    private CollectionLineChannelListActivity activity;
    private CollectionLineChannelListFragment list;

    @Before
    public void setUp() throws Exception {
        clearFavorites();
        // Nulling the static instance through reflection makes getInstance below create a new
        // manager with no devices.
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
        // The device used afterwards is the one the manager lists, and the channel is added to
        // that object.
        nvr = LocalDeviceManager2.getInstance().getDeviceList().get(0);
        // The channel is tied to the device through the device's database id.
        nvr.channelList.add(new LocalChannel(nvr.getDbId(), 2, 0, "Gate"));

        activity = Robolectric.buildActivity(CollectionLineChannelListActivity.class).setup().get();
        // Idling lets the fragment attach before it is looked up.
        ShadowLooper.idleMainLooper();
        for (Fragment fr : activity.getSupportFragmentManager().getFragments()) {
            // If no matching fragment is attached, list stays null and the tests fail when they
            // use it.
            if (fr instanceof CollectionLineChannelListFragment) list = (CollectionLineChannelListFragment) fr;
        }
    }

    @After
    public void tearDown() {
        clearFavorites();
    }

    private static void clearFavorites() {
        for (CameraGroup group : FavoriteManager.getInstance().getGroups()) {
            FavoriteManager.getInstance().deleteGroup(group.groupId);
        }
    }

    private AlertDialog nameDialog(String name) {
        // The channel is checked by calling the fragment's click handler directly with the
        // device's first channel.
        list.onChannelItemClick(nvr, nvr.getChannelList().get(0));
        list.getView().findViewById(R.id.certain_tv).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.channel_favorite_nameedit)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void theCheckedChannelIsSavedAsAFavourite() {
        nameDialog("Front yard");
        // An extra 400 ms of looper time lets delayed work, including the finish, run before the
        // checks.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);

        List<CameraGroup> groups = FavoriteManager.getInstance().getGroups();
        assertEquals(1, groups.size());
        assertEquals("Front yard", groups.get(0).name);
        assertEquals(1, groups.get(0).getChannels().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyNameIsRefused() {
        AlertDialog nameDialog = nameDialog("");

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        // The refusal is a different dialog that is still showing, not the name dialog.
        assertTrue(error != nameDialog && error.isShowing());
        assertEquals(activity.getString(R.string.kErrorFavoriteNameNull),
                org.robolectric.Shadows.shadowOf(error).getMessage().toString());
        assertTrue(FavoriteManager.getInstance().getGroups().isEmpty());
        // After a refused name the page stays open.
        assertFalse(activity.isFinishing());
    }
}
