/*
 * Builds the main tab screen directly and checks its starting tab, the unread badge driven by
 * EventBus UnreadMessageEvent posts, tab switching, and that a LogoutEvent closes it. tearDown
 * removes sticky events so the count posted here does not reach screens in later tests.
 */
package com.mivarex.mira.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.restful.bean.resp.MsgCount;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen that the start opens after login (ActivityUtils.goToMain). */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Before
    public void setUp() {
        // what the start (CustomApplication) sets up before the main screen: the device list page
        // of the home tab reads LocalInfo and the routes
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void opensOnTheDeviceListAndShowsTheUnreadCountOnTheMessageTab() {
        MsgCount count = new MsgCount();
        count.setAlarmCount(95);
        count.setCallingUnreadCount(7);
        // The event is posted sticky before the screen is built, so the screen receives it when it
        // subscribes during setup.
        EventBus.getDefault().postSticky(new UnreadMessageEvent(count));

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertEquals(MainTabActivity.TAB_HOME, activity.getCurrentTab());
        assertTrue(activity.findViewById(R.id.main_tab_home).isSelected());
        TextView badge = activity.findViewById(R.id.main_tab_message_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Neither 95 nor 7 alone exceeds 99, so the badge combines the two counts, and 102 is
        // shown capped as "99+".
        assertEquals("99+", badge.getText().toString());

        activity.findViewById(R.id.main_tab_me).performClick();
        assertEquals(MainTabActivity.TAB_ME, activity.getCurrentTab());
        assertTrue(activity.findViewById(R.id.main_tab_me).isSelected());

        count.setAlarmCount(0);
        count.setCallingUnreadCount(0);
        // The same MsgCount, now set to zero, is posted as a plain event. The badge is gone as
        // soon as post returns, with no looper idling.
        EventBus.getDefault().post(new UnreadMessageEvent(count));
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void logoutClosesTheMainScreen() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        EventBus.getDefault().post(new LogoutEvent());
        // The event alone finishes the screen; no looper idling is needed.
        assertTrue(activity.isFinishing());
    }
}
