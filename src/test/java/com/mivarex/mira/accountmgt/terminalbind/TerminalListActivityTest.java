package com.mivarex.mira.accountmgt.terminalbind;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudCall;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshListView;
import com.videogo.common.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import unnamed.TerminalBindState;
import unnamed.UserSession;

/** The account's bound phones: listed from the cloud, and a ticked one is removed there. */
@RunWith(RobolectricTestRunner.class)
public class TerminalListActivityTest {

    private static final String ACCOUNT = "owner@example.com";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's connectivity service is given an active, connected Wi-Fi network, so the
        // app sees a network when the screen asks the cloud.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkManager.init(app);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addTerminal(ACCOUNT, "phone-a", "Pixel");
        cloud.addTerminal(ACCOUNT, "phone-b", "Galaxy");
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        // TerminalBindState is one instance shared across tests, so its count and over-max
        // response are reset to keep an earlier test's values off this screen.
        TerminalBindState.getInstance().deviceCount = 0;
        TerminalBindState.getInstance().overMaxResp = null;
    }

    @After
    public void tearDown() {
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of a 25 ms sleep plus a looper idle, about 5 seconds. It returns
        // silently on timeout, so callers assert the condition afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The list's own adapter (the pull-to-refresh list wraps it with its header). */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // The pull-to-refresh list wraps the adapter with a header, so it is unwrapped to make
        // counts and positions refer only to terminals.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void tickedPhoneIsRemovedFromTheAccount() throws Exception {
        TerminalListActivity activity = Robolectric.buildActivity(TerminalListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.terminal_device_list)).getRefreshableView();
        // The rows fill only after the cloud replies, so the test waits for both terminals before
        // reading the adapter.
        waitFor(() -> rows(list) != null && rows(list).getCount() == 2);
        ListAdapter adapter = rows(list);
        assertEquals(2, adapter.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.have_data_ll).getVisibility());

        // A row is inflated straight from the adapter; position 1 holds the terminal named Galaxy,
        // as asserted next, and ticking its box marks it for deletion.
        View row = adapter.getView(1, null, list);
        assertEquals("Galaxy", ((TextView) row.findViewById(R.id.terminal_name_tv)).getText().toString());
        ((CheckBox) row.findViewById(R.id.terminal_check_cb)).setChecked(true);
        activity.findViewById(R.id.terminal_device_delete_tv).performClick();
        // The delete is done once the cloud holds one code and the adapter shows one row; the
        // remaining code shows which terminal was removed.
        waitFor(() -> cloud.terminalCodes(ACCOUNT).size() == 1 && adapter.getCount() == 1);

        assertEquals(Collections.singletonList("phone-a"), cloud.terminalCodes(ACCOUNT));
        assertEquals(1, adapter.getCount());
    }

    /** The cloud refuses the delete with a code that carries no contact: the failure is shown and both phones stay. */
    @Test
    public void aRefusedDeleteIsReported() throws Exception {
        cloud.on("UserApi.deleteTerminals", call -> {
            throw new CloudCall.Fail(6005, "delete refused");
        });
        TerminalListActivity activity = Robolectric.buildActivity(TerminalListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.terminal_device_list)).getRefreshableView();
        waitFor(() -> rows(list) != null && rows(list).getCount() == 2);
        View row = rows(list).getView(0, null, list);
        ((CheckBox) row.findViewById(R.id.terminal_check_cb)).setChecked(true);
        activity.findViewById(R.id.terminal_device_delete_tv).performClick();
        String failed = activity.getString(R.string.terminal_delete_fail);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // The cloud still holds both terminals because the failing handler removed nothing.
        assertEquals(2, cloud.terminalCodes(ACCOUNT).size());
    }
}
