package com.mivarex.mira.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.cloudstub.AppServerAddress;
import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.mivarex.mira.main.MainTabActivity;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmType;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import unnamed.AlarmCache;
import unnamed.UserSession;

/**
 * The messages tab of the main screen: MainTabActivity's message tab shows MessageTabFragment,
 * whose first page lists the account's alarms as the cloud has them, newest first, on screen.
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

    /**
     * The page shows what it fetched at least 500 ms after asking (MessagePresenter's listener
     * delays the delivery): the main looper's clock is moved on while the request runs.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The alarms the page's list shows, in their order (the day headers left out). */
    private static List<AlarmLogInfoEx> rows(ListView list) {
        List<AlarmLogInfoEx> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof AlarmLogInfoEx) {
                rows.add((AlarmLogInfoEx) list.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    /** The message tab's alarm page of the main screen, opened as the user opens it. */
    private static View openAlarmPage(MainTabActivity activity) {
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
        return alarms.getView();
    }

    @Test
    public void theMessageTabListsTheAlarmsOfTheCloud() throws Exception {
        long now = System.currentTimeMillis();
        cloud.postAlarm("CAM000001", 1, 10000, now - 60000, "Motion");
        String newest = cloud.postAlarm("CAM000001", 1, 10000, now, "Motion");

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View root = openAlarmPage(activity);
        ListView list = ((PullToRefreshPinnedSectionListView) root.findViewById(R.id.message_list)).getRefreshableView();
        await(() -> rows(list).size() == 2);

        // the list shows both alarms under their day, newest first
        List<AlarmLogInfoEx> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals(newest, rows.get(0).alarmId);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TextView from = null;
        for (int i = 0; i < list.getChildCount() && from == null; i++) {
            from = list.getChildAt(i).findViewById(R.id.message_from);
        }
        assertTrue("a message row is laid out", from != null);
        assertEquals("Motion", from.getText().toString());
    }

    /**
     * Tapping an unread alarm with a picture opens its detail with its type, camera, time and the
     * picture the cloud serves, and the cloud has it read.
     */
    @Test
    public void aTappedAlarmShowsItsDetailAndIsMarkedRead() throws Exception {
        cloud.addDeviceToAccount(ACCOUNT, "F11223344", "DS-2CD2043", 1);
        cloud.addDeviceToAccount(ACCOUNT, "G55667788", "DS-2CD2043", 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        cloud.postAlarm("G55667788", 1, 10000, format.parse("2026-11-02 09:00:00").getTime(), "Porch");
        String garage = cloud.postAlarm("F11223344", 1, AlarmType.BODY_ALARM.getId(), format.parse("2026-11-02 10:20:30").getTime(), "Garage",
                jpeg.toByteArray());
        cloud.postAlarm("F11223344", 1, 10000, format.parse("2026-11-02 11:00:00").getTime(), "Garage");

        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View root = openAlarmPage(activity);
        ListView list = ((PullToRefreshPinnedSectionListView) root.findViewById(R.id.message_list)).getRefreshableView();
        await(() -> rows(list).size() == 3);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            View layout = list.getChildAt(i).findViewById(R.id.message_layout);
            if (layout != null && garage.equals(((AlarmLogInfoEx) list.getAdapter()
                    .getItem((Integer) layout.getTag(R.id.tag_key_position))).alarmId)) {
                row = layout;
            }
        }
        assertTrue("the alarm with the picture is listed", row != null);
        row.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageImageActivity.class.getName(), opened.getComponent().getClassName());
        MessageImageActivity detail = Robolectric.buildActivity(MessageImageActivity.class, opened).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.alarm_type_body),
                ((TextView) detail.findViewById(R.id.message_type)).getText().toString());
        assertEquals(app.getString(R.string.from) + "Garage",
                ((TextView) detail.findViewById(R.id.message_from)).getText().toString());
        assertEquals("2026-11-02 10:20:30", ((TextView) detail.findViewById(R.id.message_time)).getText().toString());
        await(() -> detail.bitmap != null && cloud.alarmRead(garage));
        assertTrue("the picture is shown", detail.bitmap != null);
        assertTrue("the cloud has the tapped alarm read", cloud.alarmRead(garage));
        detail.finish();
    }
}
