/*
 * Logs in to a cloud server started for each test, whose account holds one camera, then pulls the
 * home tab's line list and polls until that camera appears. setUp makes the connectivity manager
 * report a connected Wi-Fi network, starts the server through AppServerAddress.startAndPoint,
 * saves the account's session, empties the cached camera and device lists and sets list mode and
 * login mode to 1. tearDown undoes each of these and stops the server. Polling bounds the wait
 * instead of tying the test to a callback.
 */
package com.mivarex.mira.cameralist.home;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListAdapter;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshExpandableListView;
import com.mivarex.mira.main.MainTabActivity;
import com.videogo.device.DeviceInfoEx;

import org.greenrobot.eventbus.EventBus;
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

import unnamed.CameraListHelper;
import unnamed.ConfigKeys;
import unnamed.DeviceManager;
import unnamed.GlobalVariable;
import unnamed.PlayerInitializer;
import unnamed.UserSession;

/** The home tab after cloud log-in: pulled down, the list fetches the account's camera from the cloud and shows it. */
@RunWith(RobolectricTestRunner.class)
public class HomeCloudChannelListTest {

    private static final String ME = "me@example.com";
    private CloudStandIn cloud;
    /**
     * The login mode read in setUp, kept so tearDown can put it back for later tests.
     */
    private Integer loginMode;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives the app an active, connected Wi-Fi network to see when it checks connectivity
        // before loading.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PlayerInitializer.INSTANCE.initPlayer(app);
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ME, "Secret456");
        // One device with serial 987654321, the serial the test later looks for among the list's
        // groups.
        cloud.addDeviceToAccount(ME, "987654321", "DS-2CD2143G0-I", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ME), "");
        // Emptied so the camera can only reach the list through the load the test starts.
        CameraListHelper.getInstance().clearCacheData();
        DeviceManager.getInstance().clearDeviceList(false);
        GlobalVariable.homeListMode.set(1);
        loginMode = ConfigKeys.loginMode.get();
        ConfigKeys.loginMode.set(1);
    }

    @After
    public void tearDown() {
        CameraListHelper.getInstance().clearCacheData();
        DeviceManager.getInstance().clearDeviceList(false);
        UserSession.INSTANCE.clearSession();
        ConfigKeys.loginMode.set(loginMode);
        EventBus.getDefault().removeAllStickyEvents();
        cloud.stop();
    }

    @Test
    public void theAccountsCameraIsListed() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("main_tab_0");
        ShadowLooper.idleMainLooper();
        // the user pulls the list down
        Fragment lineList = home.getChildFragmentManager().findFragmentByTag("LINE");
        ((PullToRefreshExpandableListView) lineList.getView().findViewById(R.id.cameralist_elv)).setRefreshing();
        // Up to 200 rounds of 25 ms, about five seconds; each round sleeps so background work can
        // run, then runs what it posted to the main thread.
        boolean listed = false;
        for (int i = 0; i < 200 && !listed; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            // The view and its adapter are read again each round, and the adapter may still be
            // null before the first load.
            PullToRefreshExpandableListView list = lineList.getView().findViewById(R.id.cameralist_elv);
            ExpandableListAdapter adapter = list.getRefreshableView().getExpandableListAdapter();
            for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
                Object group = adapter.getGroup(g);
                // The |= keeps a true once found; the outer loop then stops at the end of that
                // round.
                listed |= group instanceof DeviceInfoEx && "987654321".equals(((DeviceInfoEx) group).getDeviceSerial());
            }
        }
        assertTrue(listed);
    }
}
