/*
 * Drives alarm and panel pushes through EzFirebaseMessageServer.onMessageReceived into the app's
 * receiver, and checks what the user would see. setUp leaves the receiver list with only its last
 * entry, starts message push, clears AlarmCache, reports MainTabActivity as the front task and
 * adds camera SER123 to CameraManager. Foreground or background is set per test through
 * GlobalHolder. Background pushes are followed through the posted notification, the message centre
 * and the detail page, using helpers that lay out list rows and tap them. tearDown restores every
 * static it touched, because later tests in the same JVM share them.
 */
package com.mivarex.mira.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.mivarex.mira.CloudLogIn;
import com.mivarex.mira.R;
import com.mivarex.mira.androidpn.NotifyActivity;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.mivarex.mira.main.MainTabActivity;
import com.mivarex.mira.message.MessageActivity;
import com.mivarex.mira.message.MessageImageActivity;
import com.mivarex.mira.message.PyroMessageListActivity;
import com.mivarex.mira.push.client.fcm.EzFirebaseMessageServer;
import com.mivarex.mira.push.receiver.PushReceiverManager;
import com.mivarex.mira.test.Screens;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.pyronix.bean.PyroMsgInfo;
import com.ys.ysplayer.common.GlobalHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AlarmCache;
import unnamed.CameraManager;
import unnamed.LocalDeviceStore;
import unnamed.MessagePushNotifier;
import unnamed.PreferenceKeys;
import unnamed.UserSession;

/**
 * An alarm push as Firebase hands it to the app's messaging service reaches the receiver the
 * app's start registered (OblatixPushReceiver): with the app open it shows the notice screen,
 * in the background it posts one notification that opens the message centre, whose row opens the
 * alarm's detail, which names the alarm's camera; the same push twice is shown once. A panel
 * message push is kept and read when tapped in its list, and stays read when pushed again.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushTest {

    /**
     * Comma-separated push payload: the second field is the time the detail page shows and the
     * third is the SER123 serial added to CameraManager in setUp.
     */
    private static final String EXT = "1,2026-11-02 04:00:00,SER123,1,10000";
    private Application app;
    /**
     * Snapshot of CameraManager's list before the test, restored in tearDown.
     */
    private List<CameraInfoEx> camerasBefore;
    /**
     * Set only by logIn, so tearDown stops a cloud log-in only in the tests that made one.
     */
    private CloudLogIn user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PreferenceKeys.LOGIN_MODE.setValue(1); // an account log-in
        UserSession.INSTANCE.saveSession("session-1", "");
        // the receivers of earlier runs' apps (one JVM) are gone on a phone: only this app's stays
        List<?> receivers = ReflectionHelpers.getField(PushReceiverManager.Companion.getInstance(), "pushReceiverListenerList");
        // The last listener is taken as the one this app's start registered; retainAll keeps only
        // it, so each push reaches exactly one receiver.
        Object current = receivers.get(receivers.size() - 1);
        receivers.retainAll(Collections.singleton(current));
        MessagePushNotifier.startPush(); // what a log-in does with message push on
        // An empty cache is what lets the first test see a repeated id as a duplicate rather than
        // as a leftover.
        AlarmCache.getInstance().clearAll();
        // what the phone reports as its front task: the app's main screen
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainTabActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        camerasBefore = new ArrayList<>(CameraManager.getInstance().getCameraList());
        CameraInfoEx camera = new CameraInfoEx();
        camera.setDeviceSerial("SER123");
        camera.setChannelNo(1);
        List<CameraInfoEx> cameras = new ArrayList<>(camerasBefore);
        cameras.add(camera);
        // Adds a copy of the list plus SER123 channel 1; the original list object is left as it
        // was.
        CameraManager.getInstance().setCameraList(cameras);
    }

    @After
    public void tearDown() {
        if (user != null) {
            user.stop();
        }
        MessagePushNotifier.stopPush();
        CameraManager.getInstance().setCameraList(camerasBefore);
        // Put back to foreground, the default the other tests assume.
        GlobalHolder.INSTANCE.setAppForeground(true);
        AlarmCache.getInstance().clearAll();
        UserSession.INSTANCE.clearSession();
        PreferenceKeys.LOGIN_MODE.setValue(0);
    }

    /** Logs in to an account with one camera (CAM000001) on the cloud stand-in; the camera's name. */
    private String logIn() throws InterruptedException {
        user = new CloudLogIn();
        user.own("CAM000001", "DS-2CD2043", 1);
        user.logIn("CAM000001");
        return user.cloud.cameraName("CAM000001", 1);
    }

    private void push(String id) {
        push(id, EXT);
    }

    private void push(String id, String ext) {
        // A freshly created service per push, as the system would start it; its handler is called
        // directly on the test thread.
        EzFirebaseMessageServer service = Robolectric.buildService(EzFirebaseMessageServer.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app")
                .addData("id", id)
                .addData("ext", ext)
                .addData("message", "Front door PIR Alarm")
                .addData("t", "1765684800000")
                .build());
    }

    @Test
    public void withTheAppOpenThePushShowsTheNoticeScreenOnce() {
        GlobalHolder.INSTANCE.setAppForeground(true);
        push("m1");

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifyActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("m1", shown.getStringExtra("NOTIFICATION_ID"));

        // Same id "m1" again: getNextStartedActivity returned and removed the first start, so null
        // here means no second notice screen.
        push("m1");
        assertNull("the same alarm again is not shown again", shadowOf(app).getNextStartedActivity());
    }

    /** Taps the list row that shows the alarm (or panel message) at adapter position. */
    private static void tapRow(ListView list, int position) {
        rowAt(list, position).findViewById(R.id.message_layout).performClick();
    }

    /** The laid out list row that shows the alarm (or panel message) at adapter position. */
    private static View rowAt(ListView list, int position) {
        // ListView only creates child views while laid out, so an exact 1080×1920 pass is needed
        // before rows can be searched; only rows that fit on that screen are found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.message_layout);
            // Rows carry their adapter position as a tag; Integer.equals copes with untagged rows,
            // whose tag is null.
            if (row != null && Integer.valueOf(position).equals(row.getTag(R.id.tag_key_position))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row at " + position);
    }

    /**
     * Returns -1 when the adapter is null or holds no item of the type; passed on to tapRow or
     * rowAt, that -1 fails with "no row at -1".
     */
    private static int firstRow(ListView list, Class<?> type) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void inTheBackgroundThePushPostsANotificationThatOpensTheMessageCentre() {
        GlobalHolder.INSTANCE.setAppForeground(false);
        push("m2");

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one: a background alarm must not post extra notifications.
        assertEquals("one notification for the alarm", 1, posted.size());
        Intent opens = notificationToCentre();
        assertEquals(EXT, opens.getStringExtra("NOTIFICATION_EXT"));
        assertEquals("m2", opens.getStringExtra("NOTIFICATION_ID"));
        // At least one, because the alarm is kept in AlarmCache for the message centre to list.
        assertTrue(AlarmCache.getInstance().getAlarmInfos().size() >= 1);

        MessageImageActivity image = openFromCentre(opens);
        // "2026-11-02 04:00:00" is EXT's second field, carried through the notification's extra
        // into the detail page.
        assertEquals("2026-11-02 04:00:00", ((TextView) image.findViewById(R.id.message_time)).getText().toString());
        image.finish();
    }

    /** An alarm push that leaves its read flag empty but sends a later field (the record id) is posted too. */
    @Test
    public void anAlarmWithAnEmptyReadFlagStillPostsItsNotification() {
        GlobalHolder.INSTANCE.setAppForeground(false);
        // Sixteen commas come before "rec-5", so the fields between the channel-1 part and the
        // record id are all empty.
        push("m5", "1,2026-11-02 05:00:00,SER123,1,10000,,,,,,,,,,,,rec-5");

        assertEquals("one notification for the alarm", 1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
        assertEquals("m5", notificationToCentre().getStringExtra("NOTIFICATION_ID"));
    }

    /** The intent of the posted notification that opens the message centre. */
    private Intent notificationToCentre() {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Each notification's PendingIntent is read back as the intent it would send; the
            // first that targets MessageActivity is used.
            Intent intent = shadowOf(n.contentIntent).getSavedIntent();
            if (intent.getComponent() != null && MessageActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no notification opens the message centre");
    }

    /** The tap opens the message centre with the pushed alarm; its row opens the alarm's detail. */
    private static MessageImageActivity openFromCentre(Intent opens) {
        // Opens the centre with the notification's own intent, as the tap would.
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class, opens).setup().get();
        ListView list = ((PullToRefreshPinnedSectionListView) centre.findViewById(R.id.pinned_list)).getRefreshableView();
        tapRow(list, firstRow(list, AlarmLogInfoEx.class));
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(MessageImageActivity.class.getName(), detail.getComponent().getClassName());
        centre.finish();
        // Hands the started detail intent to Screens.alarmDetail, whose returned page the caller
        // checks and finishes.
        return Screens.alarmDetail(detail);
    }

    /** After the log-in, a pushed alarm opened from its notification names its camera under "From:". */
    @Test
    public void aPushedAlarmOpenedFromItsNotificationNamesItsCamera() throws Exception {
        String camera = logIn();
        GlobalHolder.INSTANCE.setAppForeground(false);
        // Uses the logged-in camera's serial and channel 1, so the detail can name that camera
        // from the cloud account.
        push("m3", "1,2026-11-02 04:00:00,CAM000001,1,10000");

        MessageImageActivity image = openFromCentre(notificationToCentre());
        // Expected text is the "from" string followed directly by the cloud's name for CAM000001
        // channel 1.
        assertEquals(app.getString(R.string.from) + camera,
                ((TextView) image.findViewById(R.id.message_from)).getText().toString());
        image.finish();
    }

    /**
     * After the log-in, a panel (evbeza) message push is kept on the phone; tapped in the panel
     * message list it is read, and the same push again leaves it read.
     */
    @Test
    public void aPushedPanelMessageTappedInItsListIsReadAndStaysRead() throws Exception {
        logIn();
        ReflectionHelpers.setStaticField(LocalDeviceStore.class, "instance", null); // this test's application
        LocalDeviceStore store = LocalDeviceStore.getInstance(app);
        push("p1", "5,1#EVB000001@02/11/26 10:00:00*Zone 1 alarm");
        // Polls up to 200 × 25 ms (about 5 s), idling the main looper each round so the save can
        // run.
        for (int i = 0; i < 200 && store.getPyroMsgInfos().isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(); // the push is saved on the main scheduler
        }
        assertEquals(1, store.getPyroMsgInfos().size());

        PyroMessageListActivity activity = Robolectric.buildActivity(PyroMessageListActivity.class).setup().get();
        ListView list = panelMessages(activity);
        tapRow(list, firstRow(list, PyroMsgInfo.class));
        // The tap sets readStatus to 1 on the stored message.
        assertEquals(1, store.getPyroMsgInfos().get(0).readStatus);
        activity.finish();

        // Same id and payload again, pushed after the message was read.
        push("p1", "5,1#EVB000001@02/11/26 10:00:00*Zone 1 alarm");
        ShadowLooper.idleMainLooper(); // the push is saved on the main scheduler
        activity = Robolectric.buildActivity(PyroMessageListActivity.class).setup().get();
        list = panelMessages(activity);
        // The reopened list must show the message without its unread dot, and the stored copy must
        // still be read.
        assertEquals("no unread dot", View.INVISIBLE,
                rowAt(list, firstRow(list, PyroMsgInfo.class)).findViewById(R.id.message_unread).getVisibility());
        assertEquals(1, store.getPyroMsgInfos().get(0).readStatus);
        activity.finish();
    }

    /** The panel message list of the page, once it shows a message. */
    private static ListView panelMessages(PyroMessageListActivity activity) throws InterruptedException {
        ListView list = ((PullToRefreshPinnedSectionListView) activity.findViewById(R.id.lv_leave_message)).getRefreshableView();
        // Polls up to about 5 s; it returns the list even without a message, and the caller's
        // firstRow then gives -1, which fails in rowAt or tapRow.
        for (int i = 0; i < 200 && firstRow(list, PyroMsgInfo.class) < 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }
}
