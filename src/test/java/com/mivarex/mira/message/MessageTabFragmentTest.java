package com.mivarex.mira.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.main.MainTabActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import unnamed.AlarmCache;
import unnamed.UserSession;

/**
 * The messages tab of the main screen: MainTabActivity's message tab shows MessageTabFragment,
 * whose first page lists the account's alarms as the cloud has them, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabFragmentTest {
    private static final String ACCOUNT = "owner@example.com";
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cloud = AppServerAddress.startAndPoint(app);
        cloud.addAccount(ACCOUNT, "Secret123");
        cloud.addDeviceToAccount(ACCOUNT, "CAM000001", "DS-2CD2043", 1);
        UserSession.INSTANCE.saveSession(cloud.openSession(ACCOUNT), "");
        AlarmCache.getInstance().clearAll();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        UserSession.INSTANCE.clearSession();
        if (cloud != null) {
            cloud.stop();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theMessageTabListsTheAlarmsOfTheCloud() throws Exception {
        long now = System.currentTimeMillis();
        cloud.postAlarm("CAM000001", 1, 10000, now - 60000, "Motion");
        String newest = cloud.postAlarm("CAM000001", 1, 10000, now, "Motion");

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_message).performClick();
        assertEquals(MainTabActivity.TAB_MESSAGE, activity.getCurrentTab());
        ShadowLooper.idleMainLooper();

        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("main_tab_" + MainTabActivity.TAB_MESSAGE);
        assertTrue(page instanceof MessageTabFragment);
        MessageTabFragment tab = (MessageTabFragment) page;
        com.mivarex.mira.message.alarm.MessageFragment alarms = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof com.mivarex.mira.message.alarm.MessageFragment) {
                alarms = (com.mivarex.mira.message.alarm.MessageFragment) f;
            }
        }
        assertTrue(alarms != null);
        final com.mivarex.mira.message.alarm.MessageFragment alarmPage = alarms;
        await(() -> alarmPage.getAlarmLogList().size() == 2);
        assertEquals(2, alarmPage.getAlarmLogList().size());
        assertEquals(newest, alarmPage.getAlarmLogList().get(0).alarmId);
    }
}
