/*
 * A Robolectric test of the call log page inside the messages tab, against a CloudStandIn. setUp
 * starts the cloud and points the app at it, creates an account with one device and stores a
 * session opened for that account, so MainTabActivity opens signed in. The test posts two call
 * logs, opens the message tab, finds the CallingLogListFragment among the tab's children and polls
 * until its list holds both. tearDown clears sticky events and the session and stops the cloud.
 */
package com.mivarex.mira.message.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.main.MainTabActivity;
import com.mivarex.mira.message.MessageTabFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.AlarmCache;
import unnamed.UserSession;

/**
 * The call log page of the messages tab: it lists the door station calls of the account's
 * devices as the cloud has them, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class CallingLogListFragmentTest {
    private static final String ACCOUNT = "owner@example.com";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, "CAM000001", "DS-2CD2043", 1);
        // The cloud's session for the account is stored as the app's session, so no log-in screen
        // is needed.
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        // Clears alarm data an earlier test cached.
        AlarmCache.getInstance().clearAll();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        UserSession.INSTANCE.clearSession();
        // If setUp failed before the cloud was assigned, cloud is null and there is nothing to
        // stop.
        if (cloud != null) {
            cloud.stop();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of a 50 ms sleep; each round also moves the looper clock 100 ms
        // ahead.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // the page shows a load at least 500 ms after asking (a delayed post)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void theCallLogPageListsTheCallsOfTheCloud() throws Exception {
        long now = System.currentTimeMillis();
        // An hour-old call; the newer one follows a minute ago, so it must come first.
        cloud.postCallLog("CAM000001", 1, now - 3600000, 1, 0);
        // postCallLog returns the call's id; the fourth argument is what getCallingStatus reports
        // below.
        String answered = cloud.postCallLog("CAM000001", 1, now - 60000, 2, 35);

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_message).performClick();
        // Runs the tab switch, so the tab fragment and its children exist before the lookup.
        ShadowLooper.idleMainLooper();

        MessageTabFragment tab = (MessageTabFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("main_tab_" + MainTabActivity.TAB_MESSAGE);
        CallingLogListFragment calls = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof CallingLogListFragment) {
                calls = (CallingLogListFragment) f;
            }
        }
        assertTrue(calls != null);
        // A final copy, because the lambda below cannot capture the reassigned calls variable.
        final CallingLogListFragment page = calls;
        await(() -> page.getCallingInfoList().size() == 2);
        assertEquals(2, page.getCallingInfoList().size());
        // Newest first: the call from a minute ago precedes the hour-old one.
        assertEquals(answered, page.getCallingInfoList().get(0).getCallingId());
        assertEquals(2, page.getCallingInfoList().get(0).getCallingStatus());
    }
}
