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

import com.google.firebase.messaging.RemoteMessage;
import com.mivarex.mira.androidpn.NotifyActivity;
import com.mivarex.mira.main.MainTabActivity;
import com.mivarex.mira.message.MessageActivity;
import com.mivarex.mira.push.client.fcm.EzFirebaseMessageServer;
import com.mivarex.mira.push.receiver.PushReceiverManager;
import com.videogo.camera.CameraInfoEx;
import com.ys.ysplayer.common.GlobalHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AlarmCache;
import unnamed.CameraManager;
import unnamed.MessagePushNotifier;
import unnamed.PreferenceKeys;
import unnamed.UserSession;

/**
 * An alarm push as Firebase hands it to the app's messaging service reaches the receiver the
 * app's start registered (OblatixPushReceiver): with the app open it shows the notice screen,
 * in the background it posts a notification that opens the message centre; the same push twice
 * is shown once.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushTest {

    private static final String EXT = "1,2026-12-14 04:00:00,SER123,1,10000";
    private Application app;
    private List<CameraInfoEx> camerasBefore;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PreferenceKeys.LOGIN_MODE.setValue(1); // an account log-in
        UserSession.INSTANCE.saveSession("session-1", "");
        // the receivers of earlier runs' apps (one JVM) are gone on a phone: only this app's stays
        List<?> receivers = ReflectionHelpers.getField(PushReceiverManager.Companion.getInstance(), "pushReceiverListenerList");
        Object current = receivers.get(receivers.size() - 1);
        receivers.retainAll(Collections.singleton(current));
        MessagePushNotifier.startPush(); // what a log-in does with message push on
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
        CameraManager.getInstance().setCameraList(cameras);
    }

    @After
    public void tearDown() {
        MessagePushNotifier.stopPush();
        CameraManager.getInstance().setCameraList(camerasBefore);
        GlobalHolder.INSTANCE.setAppForeground(true);
        AlarmCache.getInstance().clearAll();
        UserSession.INSTANCE.clearSession();
        PreferenceKeys.LOGIN_MODE.setValue(0);
    }

    private void push(String id) {
        EzFirebaseMessageServer service = Robolectric.buildService(EzFirebaseMessageServer.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app")
                .addData("id", id)
                .addData("ext", EXT)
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

        push("m1");
        assertNull("the same alarm again is not shown again", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void inTheBackgroundThePushPostsANotificationThatOpensTheMessageCentre() {
        GlobalHolder.INSTANCE.setAppForeground(false);
        push("m2");

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        Intent opens = null;
        for (Notification n : posted) {
            Intent intent = shadowOf(n.contentIntent).getSavedIntent();
            if (intent.getComponent() != null && MessageActivity.class.getName().equals(intent.getComponent().getClassName())) {
                opens = intent;
            }
        }
        assertTrue("a notification opens the message centre", opens != null);
        assertEquals(EXT, opens.getStringExtra("NOTIFICATION_EXT"));
        assertEquals("m2", opens.getStringExtra("NOTIFICATION_ID"));
        assertTrue(AlarmCache.getInstance().getAlarmInfos().size() >= 1);
    }
}
