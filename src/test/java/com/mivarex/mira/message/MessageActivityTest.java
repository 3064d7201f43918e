package com.mivarex.mira.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.videogo.alarm.AlarmLogInfoEx;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AlarmCache;
import unnamed.UserSession;

/**
 * The message centre (/main/message, the screen an alarm notification opens) lists the account's
 * alarms as the cloud has them, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private static final String ACCOUNT = "centre@example.com";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, "CAM000002", "DS-2CD2043", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        // The alarm cache is emptied so the rows can only come from the cloud, not from an earlier
        // test.
        AlarmCache.getInstance().clearAll();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        UserSession.INSTANCE.clearSession();
        cloud.stop();
    }

    private static List<AlarmLogInfoEx> rows(ListView list) {
        List<AlarmLogInfoEx> rows = new ArrayList<>();
        // The adapter is null-checked on every round because it may not be set yet while loading.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof AlarmLogInfoEx) {
                rows.add((AlarmLogInfoEx) list.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    @Test
    public void theMessageCentreListsTheAlarmsOfTheCloud() throws Exception {
        long now = System.currentTimeMillis();
        cloud.postAlarm("CAM000002", 1, 10000, now - 60000, "Hall");
        // Only the newest alarm's id is kept; it was posted second but carries the later time.
        String newest = cloud.postAlarm("CAM000002", 1, 10000, now, "Hall");

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        ListView list = ((PullToRefreshPinnedSectionListView) activity.findViewById(R.id.pinned_list)).getRefreshableView();
        // Up to 100 rounds of 50 ms sleep plus 100 ms of simulated main looper time, about 5 s of
        // wall time.
        for (int i = 0; i < 100 && rows(list).size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        List<AlarmLogInfoEx> rows = rows(list);
        assertEquals(2, rows.size());
        // The alarm posted last comes first, so rows are ordered by alarm time, not by the order
        // they were posted.
        assertEquals(newest, rows.get(0).alarmId);
    }
}
