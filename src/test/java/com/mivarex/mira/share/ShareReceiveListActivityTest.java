package com.mivarex.mira.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshListView;
import com.videogo.pre.model.share.ShareReceiveInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import unnamed.ShareReceiveListAdapter;
import unnamed.UserSession;

/**
 * The list of shares an account received (route /share/shareReceiveListActivity, opened from the
 * start and from share pushes): it pages the cloud's list, and refusing a share takes it off the
 * list and off the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareReceiveListActivityTest {

    private static final String OWNER = "owner@example.com";
    private static final String ME = "friend@example.com";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        // Two accounts are needed: the owner who shares, and the receiver whose session the screen
        // uses.
        cloud.addAccount(OWNER, "Secret123");
        cloud.addAccount(ME, "Secret456");
        cloud.addDeviceToAccount(OWNER, "123456789", "DS-2CD2143G0-I", 1);
        cloud.shareDevice(OWNER, "123456789", ME);
        // The session opened for the receiver becomes the app's session, so the screen requests
        // its list as that account.
        UserSession.INSTANCE.saveSession(cloud.openSession(ME), "");
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 s. Each round runs the main looper so that results
        // posted from background threads reach the adapter.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private static ShareReceiveListAdapter adapterOf(ShareReceiveListActivity activity) {
        PullToRefreshListView view = activity.findViewById(R.id.myPullRefreshListView);
        ListAdapter a = view.getRefreshableView().getAdapter();
        // The pull-to-refresh list wraps its adapter in a header wrapper, so the wrapper is
        // removed to reach the screen's own adapter.
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return (ShareReceiveListAdapter) a;
    }

    @Test
    public void showsTheReceivedShareAndRefusingRemovesIt() throws Exception {
        ShareReceiveListActivity activity = Robolectric.buildActivity(ShareReceiveListActivity.class).setup().get();
        ShareReceiveListAdapter adapter = adapterOf(activity);
        await(() -> adapter.getCount() > 0);


        assertEquals(1, adapter.getCount());
        ShareReceiveInfo share = adapter.getItem(0);
        assertEquals("123456789", share.getSubSerial());

        // rejectShare is called directly rather than through the row's UI, so the test does not
        // depend on the row layout.
        activity.rejectShare(share);
        await(() -> adapter.getCount() == 0);

        assertEquals(0, adapter.getCount());
        boolean rejected = false;
        for (String r : cloud.requests()) {
            // A matching request is a PUT that ends with the reject call's name and has the
            // share's id between slashes in its path. An id that is only a prefix of another id
            // does not match.
            rejected |= r.startsWith("PUT ") && r.endsWith("ShareApi.rejectShare") && r.contains("/" + share.getShareId() + "/");
        }
        assertTrue(rejected);
    }
}
