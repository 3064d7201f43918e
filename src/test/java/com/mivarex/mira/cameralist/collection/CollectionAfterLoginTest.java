/*
 * Covers favourite groups after a real log-in. Each test gets a TwoDeviceAccount, logs in until
 * the home list is loaded, and saves recorder channels with saveFavorite. saveFavorite opens the
 * channel picker by route, checks a channel with pick and names the group in the dialog with
 * enterName. Results are read from FavoriteManager, from the latest alert dialog's message and
 * from the home list rows found by groupRow. FavoriteManager keeps its groups between tests, so
 * they are deleted before the account is set up and again after it is closed.
 */
package com.mivarex.mira.cameralist.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.cameralist.TwoDeviceAccount;
import com.mivarex.mira.cameralist.collection.line.page.CollectionLineChannelListActivity;
import com.mivarex.mira.cameralist.collection.line.page.FavoriteSettingActivity;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshExpandableListView;
import com.mivarex.mira.main.MainTabActivity;
import com.mivarex.mira.test.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import unnamed.CameraGroup;
import unnamed.FavoriteChannel;
import unnamed.FavoriteManager;

/**
 * Favourites (route /cameralist/CollectionLineChannelListActivity): one channel of the account's recorder is saved alone;
 * a second group of a taken name is refused with its message; a group's settings (its home row's settings button)
 * rename it, add channels and delete it, and the home list shows each change.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionAfterLoginTest {

    private TwoDeviceAccount account;

    @Before
    public void setUp() {
        // Deleting first removes groups that an earlier test may have left behind.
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

    /** Checks the recorder's channel on the channel list page and confirms the pick. */
    private static void pick(CollectionLineChannelListActivity page, int channel) {
        // Idling first lets the page's list adapter fill before it is read.
        ShadowLooper.idleMainLooper();
        ExpandableListView list = ((PullToRefreshExpandableListView) page.findViewById(R.id.cameralist_elv)).getRefreshableView();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int recorder = TwoDeviceAccount.group(adapter, TwoDeviceAccount.RECORDER);
        // Child views are built only for an expanded group, so the recorder's group is expanded
        // first.
        list.expandGroup(recorder);
        // Channel n is child n − 1: for channel 3 this clicks child 2. The row is built from the
        // adapter rather than found on screen.
        adapter.getChildView(recorder, channel - 1, false, null, list).findViewById(R.id.channel_root_layout).performClick();
        page.findViewById(R.id.certain_tv).performClick();
    }

    /** Opens the favourites list from the main screen, picks the channel and saves it under the name; the page. */
    private static CollectionLineChannelListActivity saveFavorite(MainTabActivity main, int channel, String name)
            throws InterruptedException {
        // The dialog showing beforehand is kept so that the wait below can tell when a new one
        // appears. Comparing by identity works even after an earlier save left a dialog behind.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        CollectionLineChannelListActivity page = TwoDeviceAccount.open(main, "/cameralist/CollectionLineChannelListActivity",
                CollectionLineChannelListActivity.class);
        pick(page, channel);
        // The wait lasts until a different dialog is the latest, which is the name dialog opened
        // by the pick.
        Screens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        enterName(name);
        return page;
    }

    /** Types the name into the favourite-name dialog on top and confirms it. */
    private static void enterName(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.channel_favorite_nameedit)).setText(name);
        // The looper is idled after the positive button so that the save, or an error dialog,
        // happens before returning.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String latestMessage() {
        // After a refused name, the latest dialog is the error dialog, so its message is the
        // refusal.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aSingleChannelOfTheRecorderIsSaved() throws Exception {
        saveFavorite(account.logInListed(), 3, "Yard");

        List<CameraGroup> groups = FavoriteManager.getInstance().getGroups();
        assertEquals(1, groups.size());
        assertEquals(1, groups.get(0).getChannels().size());
        FavoriteChannel channel = groups.get(0).getChannels().get(0);
        assertEquals(TwoDeviceAccount.RECORDER, channel.deviceSerial);
        // channelNo is the channel passed in (3), not its zero-based child index (2).
        assertEquals(3, channel.channelNo);
    }

    @Test
    public void aSecondGroupOfATakenNameIsRefusedWithItsMessage() throws Exception {
        MainTabActivity main = account.logInListed();
        saveFavorite(main, 3, "Yard");

        // The second save picks channel 1 but reuses the name "Yard".
        CollectionLineChannelListActivity second = saveFavorite(main, 1, "Yard");

        assertEquals(second.getString(R.string.kErrorFavoriteNameExist), latestMessage());
        // Only one group remains: the refused name saved nothing.
        assertEquals(1, FavoriteManager.getInstance().getGroups().size());
    }

    /** The home list's row of the favourites group of that name, -1 when not listed. */
    private static int groupRow(ExpandableListAdapter adapter, String name) {
        // The home list holds device groups and favourites groups; only CameraGroup rows are
        // matched, by exact name.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (adapter.getGroup(g) instanceof CameraGroup && name.equals(((CameraGroup) adapter.getGroup(g)).name)) {
                return g;
            }
        }
        return -1;
    }

    @Test
    public void theGroupSettingsRenameFillAndDeleteTheGroup() throws Exception {
        MainTabActivity main = account.logInListed();
        saveFavorite(main, 3, "Yard");
        saveFavorite(main, 2, "Gate");
        ExpandableListView home = TwoDeviceAccount.homeList(main).getRefreshableView();
        ExpandableListAdapter list = home.getExpandableListAdapter();
        // The home list refreshes after saving, so the test waits for the group's row to appear.
        TwoDeviceAccount.await(() -> groupRow(list, "Yard") >= 0);
        // The group's row is built from the adapter, and its settings icon is clicked.
        list.getGroupView(groupRow(list, "Yard"), false, null, home).findViewById(R.id.setting_iv).performClick();
        FavoriteSettingActivity settings = Screens.start(FavoriteSettingActivity.class);
        TextView name = settings.findViewById(R.id.favorite_name_tv);
        assertEquals("Yard", name.getText().toString());

        name.performClick();
        // A single space counts as empty: it gets the message for a missing name.
        enterName(" ");
        assertEquals(settings.getString(R.string.kErrorFavoriteNameNull), latestMessage());
        name.performClick();
        enterName("Porch");
        // Both the new name appearing and the old one going come from the home list's refresh, so
        // the test waits for both.
        TwoDeviceAccount.await(() -> groupRow(list, "Porch") >= 0 && groupRow(list, "Yard") < 0);
        // the renamed group keeps its place before the later one
        assertEquals("Porch", FavoriteManager.getInstance().getGroups().get(0).name);

        settings.findViewById(R.id.favorite_add_channel_tv).performClick();
        // The picker is started for a result. Its activity is built from the recorded intent, and
        // its result is handed back to the settings page with receiveResult.
        Intent pickIntent = Screens.awaitStart(CollectionLineChannelListActivity.class);
        CollectionLineChannelListActivity picker = Robolectric.buildActivity(CollectionLineChannelListActivity.class,
                pickIntent).setup().get();
        pick(picker, 1);
        shadowOf(settings).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The count reads 2: channel 3, saved earlier, plus channel 1, just picked.
        assertEquals(settings.getString(R.string.pad_channel_count, 2),
                ((TextView) settings.findViewById(R.id.favorite_count_tv)).getText().toString());
        TwoDeviceAccount.await(() -> groupRow(list, "Porch") >= 0
                && ((CameraGroup) list.getGroup(groupRow(list, "Porch"))).getAllChannelList().size() == 2);

        settings.findViewById(R.id.favorite_delete_tv).performClick();
        // Deleting finishes the settings page at once; the home list drops the row later, hence
        // the wait.
        assertTrue(settings.isFinishing());
        TwoDeviceAccount.await(() -> groupRow(list, "Porch") < 0);
    }
}
