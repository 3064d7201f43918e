package com.mivarex.mira.cameralist.collection;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.mivarex.mira.R;
import com.mivarex.mira.cameralist.TwoDeviceAccount;
import com.mivarex.mira.cameralist.collection.line.page.CollectionLineChannelListActivity;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import unnamed.CameraGroup;
import unnamed.FavoriteChannel;
import unnamed.FavoriteManager;

/** Favourites (route /cameralist/CollectionLineChannelListActivity): one channel of the account's recorder is saved alone. */
@RunWith(RobolectricTestRunner.class)
public class CollectionAfterLoginTest {

    private TwoDeviceAccount account;

    @Before
    public void setUp() {
        clearFavorites();
        account = new TwoDeviceAccount();
    }

    @After
    public void tearDown() {
        account.close();
        clearFavorites();
    }

    private static void clearFavorites() {
        for (CameraGroup group : FavoriteManager.getInstance().getGroups()) {
            FavoriteManager.getInstance().deleteGroup(group.groupId);
        }
    }

    @Test
    public void aSingleChannelOfTheRecorderIsSaved() throws Exception {
        CollectionLineChannelListActivity page = account.openFromMain("/cameralist/CollectionLineChannelListActivity",
                CollectionLineChannelListActivity.class);
        ShadowLooper.idleMainLooper();
        ExpandableListView list = ((PullToRefreshExpandableListView) page.findViewById(R.id.cameralist_elv)).getRefreshableView();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int recorder = TwoDeviceAccount.group(adapter, TwoDeviceAccount.RECORDER);
        assertEquals(4, adapter.getChildrenCount(recorder));
        list.expandGroup(recorder);
        adapter.getChildView(recorder, 2, false, null, list).findViewById(R.id.channel_root_layout).performClick();
        page.findViewById(R.id.certain_tv).performClick();
        for (int i = 0; i < 400 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.channel_favorite_nameedit)).setText("Yard");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        List<CameraGroup> groups = FavoriteManager.getInstance().getGroups();
        assertEquals(1, groups.size());
        assertEquals(1, groups.get(0).getChannels().size());
        FavoriteChannel channel = groups.get(0).getChannels().get(0);
        assertEquals(TwoDeviceAccount.RECORDER, channel.deviceSerial);
        assertEquals(3, channel.channelNo);
    }
}
