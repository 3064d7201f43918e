/*
 * End-to-end Robolectric tests of the messages tab against a CloudStandIn. CloudLogIn owns
 * devices, the test posts alarms to its cloud, logs in to get MainTabActivity, opens the message
 * tab, and finds the alarm MessageFragment among the tab's child fragments. The list fills from
 * background requests with a delayed delivery, so the await helpers alternate real sleeps with
 * running the main looper. The rows come from the list's adapter, and row lays out the page at
 * 1080x1920 so that the ListView has child views to search. AlarmCache, the sticky filter event on
 * the default EventBus and the cloud are shared state, and they are reset around every test.
 */
package com.mivarex.mira.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mivarex.cloudstub.CloudStandIn;
import com.mivarex.mira.CloudLogIn;
import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.mivarex.mira.main.MainTabActivity;
import com.mivarex.mira.test.Screens;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
import unnamed.MessageFilterSelectedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The messages tab of the main screen after the log-in: MainTabActivity's message tab shows
 * MessageTabFragment, whose first page lists the account's alarms as the cloud has them, newest
 * first, on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabFragmentTest {
    private CloudLogIn user;
    private CloudStandIn cloud;

    @Before
    public void setUp() {
        user = new CloudLogIn();
        // The cloud is the one this log-in talks to, so alarms posted to it are what the app
        // fetches.
        cloud = user.cloud;
        user.own("CAM000001", "DS-2CD2043", 1);
        // Clears any alarms an earlier test left in the cache, so the list shows only what this
        // test posts.
        AlarmCache.getInstance().clearAll();
    }

    @After
    public void tearDown() {
        // Sticky events stay on the default bus across tests; a leftover filter would narrow the
        // next test's first load.
        EventBus.getDefault().removeStickyEvent(MessageFilterSelectedEvent.class);
        user.stop();
    }

    /**
     * The page shows what it fetched at least 500 ms after asking (MessagePresenter's listener
     * delays the delivery): the main looper's clock is moved on while the request runs.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of a 50 ms sleep (about 5 s real time), each moving the looper clock
        // 100 ms ahead. On a timeout it returns quietly and the caller's assertion reports the
        // failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs what the main thread has to do now until done, with its clock standing: the page's
     * timed list refresh (the call list's load asks the tab to refresh) does not come.
     */
    private static void awaitNow(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms. idleMainLooper() runs only the tasks that are already due,
        // so delayed tasks stay queued.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The alarms the page's list shows, in their order (the day headers left out). */
    private static List<AlarmLogInfoEx> rows(ListView list) {
        List<AlarmLogInfoEx> rows = new ArrayList<>();
        // A null adapter yields an empty list. Day headers are adapter items that are not
        // AlarmLogInfoEx, so the instanceof check skips them.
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
        // Lets the tab switch's fragment transaction run, so the fragment exists when it is looked
        // up by its tag below.
        ShadowLooper.idleMainLooper();

        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("main_tab_" + MainTabActivity.TAB_MESSAGE);
        assertTrue(page instanceof MessageTabFragment);
        MessageTabFragment tab = (MessageTabFragment) page;
        com.mivarex.mira.message.alarm.MessageFragment alarms = null;
        // If several child fragments match, the last one wins; the assert below fails when there
        // is none.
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
        // postAlarm returns the id the cloud gives the alarm. This one is a minute newer than the
        // first, so it must be row 0.
        String newest = cloud.postAlarm("CAM000001", 1, 10000, now, "Motion");

        MainTabActivity activity = user.logIn("CAM000001");
        View root = openAlarmPage(activity);
        ListView list = ((PullToRefreshPinnedSectionListView) root.findViewById(R.id.message_list)).getRefreshableView();
        // Polls until both alarms are listed; the asserts below then check their count and order.
        await(() -> rows(list).size() == 2);

        // the list shows both alarms under their day, newest first
        List<AlarmLogInfoEx> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals(newest, rows.get(0).alarmId);
        // Without measure and layout the ListView creates no child rows, and getChildCount stays
        // 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TextView from = null;
        // Day-header children have no message_from view, so the search skips them until it reaches
        // a message row.
        for (int i = 0; i < list.getChildCount() && from == null; i++) {
            from = list.getChildAt(i).findViewById(R.id.message_from);
        }
        assertTrue("a message row is laid out", from != null);
        assertEquals("Motion", from.getText().toString());
    }

    /** The row the list lays out for the alarm with this id (null: none on screen). */
    private static View row(View root, ListView list, String alarmId) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View layout = list.getChildAt(i).findViewById(R.id.message_layout);
            // Each row's message_layout is tagged with its adapter position, so the row is matched
            // by the alarm id at that position.
            if (layout != null && alarmId.equals(((AlarmLogInfoEx) list.getAdapter()
                    .getItem((Integer) layout.getTag(R.id.tag_key_position))).alarmId)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Tapping an unread alarm with a picture opens its detail with its type, camera, time and the
     * picture the cloud serves; the cloud has it read and the list shows it without its unread dot.
     */
    @Test
    public void aTappedAlarmShowsItsDetailAndIsMarkedRead() throws Exception {
        user.own("F11223344", "DS-2CD2043", 1);
        user.own("G55667788", "DS-2CD2043", 1);
        // Parsing uses the default time zone and locale, which lets the detail's formatted time
        // equal the string posted here.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 64x48 JPEG made with ImageIO gives the cloud picture bytes to serve.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        cloud.postAlarm("G55667788", 1, 10000, format.parse("2026-11-02 09:00:00").getTime(), "Porch", jpeg.toByteArray());
        // Only this alarm is BODY_ALARM; the other two share a different type, so the type label
        // on the detail identifies the tapped alarm.
        String garage = cloud.postAlarm("F11223344", 1, AlarmType.BODY_ALARM.getId(), format.parse("2026-11-02 10:20:30").getTime(), "Garage",
                jpeg.toByteArray());
        cloud.postAlarm("F11223344", 1, 10000, format.parse("2026-11-02 11:00:00").getTime(), "Garage", jpeg.toByteArray());

        MainTabActivity activity = user.logIn("F11223344", "G55667788");
        View root = openAlarmPage(activity);
        ListView list = ((PullToRefreshPinnedSectionListView) root.findViewById(R.id.message_list)).getRefreshableView();
        await(() -> rows(list).size() == 3);
        View row = row(root, list, garage);
        assertTrue("the alarm with the picture is listed", row != null);
        assertEquals("unread", View.VISIBLE, row.findViewById(R.id.message_unread).getVisibility());
        // Started intents are returned in start order, so the queue is emptied here to make the
        // next pop the tap's intent.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // pages the log-in started are not the tap's
        }
        row.findViewById(R.id.message_layout).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageImageActivity.class.getName(), opened.getComponent().getClassName());
        MessageImageActivity detail = Screens.alarmDetail(opened);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.alarm_type_body),
                ((TextView) detail.findViewById(R.id.message_type)).getText().toString());
        // The detail's source line is the "from" string followed by the camera name the alarm was
        // posted with.
        assertEquals(app.getString(R.string.from) + "Garage",
                ((TextView) detail.findViewById(R.id.message_from)).getText().toString());
        assertEquals("2026-11-02 10:20:30", ((TextView) detail.findViewById(R.id.message_time)).getText().toString());
        // the cloud has it read; the list under the detail has no unread dot for it (before any refresh)
        awaitNow(() -> cloud.alarmRead(garage) && row(root, list, garage).findViewById(R.id.message_unread).getVisibility() != View.VISIBLE);
        // The dot is expected INVISIBLE, not GONE, below.
        assertTrue("the cloud has the tapped alarm read", cloud.alarmRead(garage));
        assertEquals(View.INVISIBLE, row(root, list, garage).findViewById(R.id.message_unread).getVisibility());
        // The picture arrives asynchronously, so the looper clock is advanced until the detail
        // holds a bitmap.
        await(() -> detail.bitmap != null);
        assertTrue("the picture is shown", detail.bitmap != null);
        // The detail was built outside the main screen, so it is finished explicitly.
        detail.finish();
    }

    /**
     * Edit, tick one alarm, Delete, confirm: the cloud deletes it, the page says "Deleted" and the
     * alarm leaves the list at once (before any refresh), the others stay; so too with a device
     * filter set. The filter page is a React Native page whose JavaScript does not run here: its
     * choice is delivered as the sticky event the pages take it from.
     */
    @Test
    public void aDeletedAlarmLeavesTheListAtOnceWithAndWithoutAFilter() throws Exception {
        user.own("F11223344", "DS-2CD2043", 1);
        user.own("G55667788", "DS-2CD2043", 1);
        long now = System.currentTimeMillis();
        // The alarms are 3, 2 and 1 minutes old, which puts "later", "garage" and "porch" in that
        // order on the list.
        String porch = cloud.postAlarm("G55667788", 1, 10000, now - 3 * 60000, "Porch");
        String garage = cloud.postAlarm("F11223344", 1, 10000, now - 2 * 60000, "Garage");
        String later = cloud.postAlarm("F11223344", 1, 10000, now - 60000, "Garage");

        MainTabActivity activity = user.logIn("F11223344", "G55667788");
        View root = openAlarmPage(activity);
        ListView list = ((PullToRefreshPinnedSectionListView) root.findViewById(R.id.message_list)).getRefreshableView();
        await(() -> rows(list).size() == 3);
        // Deletes the middle row, so the two alarms left must keep their newest-first order.
        deleteOne(activity, root, list, garage);
        assertEquals(later, rows(list).get(0).alarmId);
        assertEquals(porch, rows(list).get(1).alarmId);

        // A sticky post also reaches subscribers that are already registered, so the open page
        // reloads with the filter applied.
        EventBus.getDefault().postSticky(new MessageFilterSelectedEvent("F11223344", null));
        // Only the F11223344 alarm still on the cloud, "later", matches the filter.
        await(() -> rows(list).size() == 1);
        assertEquals(later, rows(list).get(0).alarmId);
        // Deleting the only filtered row makes deleteOne expect an empty list (one row before,
        // zero after).
        deleteOne(activity, root, list, later);
    }

    /**
     * A device filter chosen before the message tab is built (the filter page's choice stays on
     * the bus as a sticky event) reaches the tab and its alarm page as they register: the tab's
     * filter button shows a filter is set, and the first load lists only that device's alarms.
     */
    @Test
    public void aFilterChosenBeforeTheTabIsBuiltListsOnlyThatDevice() throws Exception {
        user.own("F11223344", "DS-2CD2043", 1);
        user.own("G55667788", "DS-2CD2043", 1);
        long now = System.currentTimeMillis();
        cloud.postAlarm("G55667788", 1, 10000, now - 2 * 60000, "Porch");
        String garage = cloud.postAlarm("F11223344", 1, 10000, now - 60000, "Garage");
        // Posted before the log-in, so the event is still on the bus when the tab and its page
        // register.
        EventBus.getDefault().postSticky(new MessageFilterSelectedEvent("F11223344", null));

        MainTabActivity activity = user.logIn("F11223344", "G55667788");
        View root = openAlarmPage(activity);
        ListView list = ((PullToRefreshPinnedSectionListView) root.findViewById(R.id.message_list)).getRefreshableView();
        await(() -> rows(list).size() == 1);
        assertEquals(1, rows(list).size());
        assertEquals(garage, rows(list).get(0).alarmId);
        TextView filter = activity.getSupportFragmentManager().findFragmentByTag("main_tab_" + MainTabActivity.TAB_MESSAGE)
                .getView().findViewById(R.id.message_filter);
        assertEquals(activity.getResources().getColor(R.color.c1), filter.getCurrentTextColor());
    }

    /** Edit, the alarm's tick, Delete and the dialog's Delete, as the user does them; then the list. */
    private static void deleteOne(MainTabActivity activity, View root, ListView list, String alarmId) throws Exception {
        // The row count before the delete; afterwards exactly one row fewer is expected.
        int before = rows(list).size();
        ViewGroup buttons = ((com.videogo.widget.TitleBar) activity.getSupportFragmentManager()
                .findFragmentByTag("main_tab_" + MainTabActivity.TAB_MESSAGE).getView().findViewById(R.id.title_bar)).getButtonContainer();
        // The edit toggle is taken as the last child of the title bar's button container.
        CompoundButton edit = (CompoundButton) buttons.getChildAt(buttons.getChildCount() - 1);
        edit.performClick();
        // Runs the switch into edit mode, so the rows show their check boxes before one is ticked.
        ShadowLooper.idleMainLooper();
        // row() lays the list out again, so the check box of the row in edit mode is on screen to
        // click.
        row(root, list, alarmId).findViewById(R.id.message_check).performClick();
        root.findViewById(R.id.del_text_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // awaitNow keeps the clock still, so no timed refresh reloads the list; the "Deleted"
        // toast marks the end of the delete.
        awaitNow(() -> RuntimeEnvironment.getApplication().getString(R.string.alarm_message_del_success_txt)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alarm_message_del_success_txt),
                ShadowToast.getTextOfLatestToast());
        List<AlarmLogInfoEx> rows = rows(list);
        assertEquals(before - 1, rows.size());
        for (AlarmLogInfoEx row : rows) {
            assertTrue("the deleted alarm is off the list", !alarmId.equals(row.alarmId));
        }
        // Clears the toast so that a later deleteOne does not see this "Deleted" at once and stop
        // waiting early.
        ShadowToast.reset();
    }
}
