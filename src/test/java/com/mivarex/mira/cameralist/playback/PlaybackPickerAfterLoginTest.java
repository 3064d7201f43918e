/*
 * Opens the playback picker from the main screen for a logged-in TwoDeviceAccount with a
 * one-channel camera and a four-channel recorder, then picks through the list's row views as a
 * user would. setUp opens the picker with openFromMain and reads its list before each test, and
 * tearDown closes the account. One test picks two recorder channels and the camera's device row
 * and reads back the pairs; the other presses OK with nothing picked.
 */
package com.mivarex.mira.cameralist.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Parcelable;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.mivarex.mira.R;
import com.mivarex.mira.cameralist.TwoDeviceAccount;
import com.mivarex.mira.cameralist.playback.line.page.PlaybackLineChannelListActivity;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshExpandableListView;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The playback channel picker (route /cameralist/playbackItemListActivity) over the account's
 * camera and recorder: picked channels of the recorder and the one-channel camera's device row come
 * back; an empty choice is refused as the live picker refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackPickerAfterLoginTest {

    private TwoDeviceAccount account;
    private PlaybackLineChannelListActivity picker;
    private ExpandableListView list;

    @Before
    public void setUp() {
        account = new TwoDeviceAccount();
        // Opens the picker by its route from the main screen; the returned activity is kept for
        // the clicks and the result.
        picker = account.openFromMain("/cameralist/playbackItemListActivity", PlaybackLineChannelListActivity.class, true);
        list = ((PullToRefreshExpandableListView) picker.findViewById(R.id.cameralist_elv)).getRefreshableView();
        // Runs pending main-thread work before the tests read the list's adapter.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        account.close();
    }

    @Test
    public void theRecordersChannelsAndTheCameraRowComeBack() {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int recorder = TwoDeviceAccount.group(adapter, TwoDeviceAccount.RECORDER);
        assertEquals(4, adapter.getChildrenCount(recorder));
        list.expandGroup(recorder);
        // Child positions 1 and 3 are channels 2 and 4; getChildView with no view to reuse builds
        // a fresh row, and its root click checks that channel.
        for (int c : new int[] {1, 3}) {
            adapter.getChildView(recorder, c, false, null, list).findViewById(R.id.channel_root_layout).performClick();
        }
        int camera = TwoDeviceAccount.group(adapter, TwoDeviceAccount.CAMERA);
        // The one-channel camera is picked by its device row.
        adapter.getGroupView(camera, false, null, list).findViewById(R.id.device_click_area).performClick();
        picker.findViewById(R.id.certain_tv).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<Parcelable> pairs = shadowOf(picker).getResultIntent()
                .getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST");
        // A TreeSet sorts the serial:channel strings, so the check does not depend on the order of
        // the pairs: F11223344:1 is the camera row, G55667788:2 and G55667788:4 the recorder's two
        // channels.
        TreeSet<String> chosen = new TreeSet<>();
        for (Parcelable p : pairs) {
            SimpleDeviceCameraPair pair = (SimpleDeviceCameraPair) p;
            chosen.add(pair.getDeviceSerial() + ":" + pair.getChannelNo());
        }
        assertEquals("[F11223344:1, G55667788:2, G55667788:4]", chosen.toString());
    }

    @Test
    public void anEmptyChoiceIsRefused() {
        picker.findViewById(R.id.certain_tv).performClick();

        // The same not-selected toast as the live picker, and the picker stays open.
        assertEquals(picker.getString(R.string.channel_not_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }
}
