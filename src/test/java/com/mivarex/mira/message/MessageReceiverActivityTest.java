/*
 * Robolectric tests that build MessageReceiverActivity from an intent carrying a push's "ext",
 * "message" and "id" extras, then read the first activity the application was asked to start. With
 * a saved session the ext string becomes an AlarmLogInfoEx handed to MessageImageActivity; without
 * one the three raw strings go to LoadingActivity; an ext it cannot parse leads to the main
 * activity. Every case also checks that the receiver has finished. The session and the log-in mode
 * are process-wide, so tearDown resets both after each test.
 */
package com.mivarex.mira.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivarex.mira.login.LoadingActivity;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.alarm.AlarmLogInfoEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.PreferenceKeys;
import unnamed.UserSession;

/**
 * The screen a tapped alarm push opens: signed in, it shows the alarm's picture screen with that
 * alarm; signed out, it hands the push's fields to the start screen to replay after log-in. It
 * never stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverActivityTest {

    /**
     * A parsable ext; the signed-in test reads its third field back as the alarm's deviceSerial
     * and its fourth as its channelNo.
     */
    private static final String EXT = "1,2026-12-14 04:00:00,SER123,1,10000";

    @After
    public void tearDown() {
        // UserSession and the LOGIN_MODE preference outlive a single test, so both are reset here
        // or a signed-in case would leak into the next one.
        UserSession.INSTANCE.clearSession();
        PreferenceKeys.LOGIN_MODE.setValue(0);
    }

    /**
     * Every case starts the receiver with the same message text and id, so only the ext string
     * varies between them.
     */
    private static Intent push(String ext) {
        return new Intent(RuntimeEnvironment.getApplication(), MessageReceiverActivity.class)
                .putExtra("ext", ext)
                .putExtra("message", "Front door PIR Alarm")
                .putExtra("id", "m1");
    }

    @Test
    public void signedInThePushedAlarmOpensItsPictureScreen() {
        PreferenceKeys.LOGIN_MODE.setValue(1); // an account log-in
        // Together with the log-in mode set above, a stored session is what sends this case down
        // the signed-in path.
        UserSession.INSTANCE.saveSession("session-1", "");
        ActivityController<MessageReceiverActivity> screen =
                Robolectric.buildActivity(MessageReceiverActivity.class, push(EXT)).create();

        // getNextStartedActivity returns the intents started on the application in start order, so
        // this is the first screen the receiver opened.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageImageActivity.class.getName(), next.getComponent().getClassName());
        AlarmLogInfoEx alarm = next.getParcelableExtra("com.videogo.EXTRA_ALARM_INFO");
        assertEquals("SER123", alarm.deviceSerial);
        assertEquals(1, alarm.channelNo);
        // Besides the alarm, the picture screen gets this flag value and a one-element alarm list.
        assertEquals(3, next.getIntExtra("com.videogo.EXTRA_FLAG", 0));
        assertEquals(1, next.getParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST").size());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void signedOutThePushWaitsForTheLogIn() {
        // Cleared here as well as in tearDown, so this case runs signed out whatever state it
        // starts from.
        UserSession.INSTANCE.clearSession();
        ActivityController<MessageReceiverActivity> screen =
                Robolectric.buildActivity(MessageReceiverActivity.class, push(EXT)).create();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        // The ext string reaches the start screen unchanged, so it can be parsed again after the
        // log-in.
        assertEquals(EXT, next.getStringExtra("NOTIFICATION_EXT"));
        assertEquals("Front door PIR Alarm", next.getStringExtra("NOTIFICATION_MESSAGE"));
        assertEquals("m1", next.getStringExtra("NOTIFICATION_ID"));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aPushItCannotReadBringsBackTheMainScreen() {
        // No session is set, so only the unreadable ext decides where this push goes.
        ActivityController<MessageReceiverActivity> screen =
                Robolectric.buildActivity(MessageReceiverActivity.class, push("not-a-push")).create();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityUtils.MAIN_ACTIVITY, next.getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
    }
}
