/*
 * Runs the home tab over TwoDeviceAccount, which supplies a logged-in account with a one-channel
 * camera, a four-channel recorder and the cloud calls behind them. Each test logs in, finds the
 * home fragment's LINE or CARD child and polls a condition through TwoDeviceAccount.await, because
 * the lists fill from cloud answers that arrive after the activity is built. setUp makes a new
 * account for each test and tearDown closes it.
 */
package com.mivarex.mira.cameralist.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.mivarex.cloudstub.CloudCall;
import com.mivarex.mira.R;
import com.mivarex.mira.cameralist.TwoDeviceAccount;
import com.mivarex.mira.cameralist.base.multiadapter.recycler.BaseMultiItemAdapter;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshExpandableListView;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshRecyclerView;
import com.mivarex.mira.main.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraChannelPair;
import unnamed.DeviceInfo2;

/**
 * The home tab right after log-in: in line mode (no pull) the account's camera and recorder are
 * listed and the recorder opens to its four channels; in card mode a pull reloads the list while the
 * camera's channel is taken from the reload; a device list the cloud refuses shows the failure layout and its toast.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListAfterLoginTest {

    private TwoDeviceAccount account;

    @Before
    public void setUp() {
        account = new TwoDeviceAccount();
    }

    @After
    public void tearDown() {
        account.close();
    }

    private static View linePage(MainTabActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("main_tab_0");
        // Returns the root view of the LINE child, which holds both the list and the failure
        // layout.
        return home.getChildFragmentManager().findFragmentByTag("LINE").getView();
    }

    private static ExpandableListView lineList(View page) {
        return ((PullToRefreshExpandableListView) page.findViewById(R.id.cameralist_elv)).getRefreshableView();
    }

    @Test
    public void bothDevicesAreListedWithoutAPull() {
        View page = linePage(account.logIn());
        ExpandableListView list = lineList(page);

        // The test treats a negative index from group as a device not listed, so this waits until
        // both serials are groups, with no pull made.
        TwoDeviceAccount.await(() -> TwoDeviceAccount.group(list.getExpandableListAdapter(), TwoDeviceAccount.CAMERA) >= 0
                && TwoDeviceAccount.group(list.getExpandableListAdapter(), TwoDeviceAccount.RECORDER) >= 0);
        // Once loaded, the failure layout stays hidden and the camera list shows.
        assertEquals(View.GONE, page.findViewById(R.id.get_device_fail_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.camera_list_layout).getVisibility());
    }

    @Test
    public void aRefusedDeviceListShowsTheFailure() {
        // Registered before logIn, so the very first device-list call fails with code 149999.
        account.cloud.on("DeviceApi.getDeviceList", c -> {
            throw new CloudCall.Fail(149999, "server error");
        });
        View page = linePage(account.logIn());

        TwoDeviceAccount.await(() -> page.findViewById(R.id.get_device_fail_layout).getVisibility() == View.VISIBLE);
        // The toast is the load-failure text with the cloud's code in brackets after it, here "
        // (149999)".
        assertEquals(page.getContext().getString(R.string.cameralist_getcamera_fail) + " (149999)",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRecorderOpensToItsFourChannels() {
        ExpandableListView list = lineList(linePage(account.logIn()));

        // Waits for the four child rows as well as the group, since the channels may arrive after
        // the device.
        TwoDeviceAccount.await(() -> {
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            int g = TwoDeviceAccount.group(adapter, TwoDeviceAccount.RECORDER);
            return g >= 0 && adapter.getChildrenCount(g) == 4;
        });
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int g = TwoDeviceAccount.group(adapter, TwoDeviceAccount.RECORDER);
        // expandGroup returns true only if the group was collapsed, so this also checks it started
        // closed.
        assertTrue(list.expandGroup(g));
        for (int c = 0; c < 4; c++) {
            // Child c holds channel c + 1: positions 0 to 3 give channels 1 to 4, all of the
            // recorder.
            CameraChannelPair row = (CameraChannelPair) adapter.getChild(g, c);
            assertEquals(TwoDeviceAccount.RECORDER, row.getDevice().getDeviceSerial());
            assertEquals(c + 1, row.getChannel().getChannelNo());
        }
    }

    @Test
    public void aPulledCardListShowsTheCameraAgain() {
        MainTabActivity main = account.logIn();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("main_tab_0");
        // The mode button swaps the LINE child for a CARD child; await covers the time the swap
        // takes.
        home.getView().findViewById(R.id.tag_key_value2).performClick();
        TwoDeviceAccount.await(() -> home.getChildFragmentManager().findFragmentByTag("CARD") != null);
        PullToRefreshRecyclerView pull = home.getChildFragmentManager().findFragmentByTag("CARD").getView()
                .findViewById(R.id.cameralist_rv);
        RecyclerView cards = pull.getRefreshableView();
        TwoDeviceAccount.await(() -> listsCamera(cards));

        // Waits for the first load's refresh to end, so the pull below starts a load of its own.
        TwoDeviceAccount.await(() -> !pull.isRefreshing());
        // The load count before the pull; the last wait needs it to grow and the camera to be
        // listed again.
        long loads = account.loads();
        pull.setRefreshing();
        TwoDeviceAccount.await(() -> account.loads() > loads && listsCamera(cards));
    }

    /** The card list holds the one-channel camera's own card (a device with one camera is its own item). */
    private static boolean listsCamera(RecyclerView cards) {
        // Reads the adapter's data items, so no rows need to be laid out; the one-channel camera
        // is a single DeviceInfo2 item.
        for (Object item : ((BaseMultiItemAdapter) cards.getAdapter()).getDataItems()) {
            if (item instanceof DeviceInfo2 && TwoDeviceAccount.CAMERA.equals(((DeviceInfo2) item).getDeviceSerial())
                    && ((DeviceInfo2) item).getCameraList().size() == 1) {
                return true;
            }
        }
        return false;
    }
}
