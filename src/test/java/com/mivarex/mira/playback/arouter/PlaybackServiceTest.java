/*
 * Robolectric tests open the remote playback screen two ways: through the alarm picture screen's
 * video button, and through the PlaybackService that ARouter resolves. setUp logs a user in who
 * owns a one-channel recorder with remote playback allowed, then takes the device and camera
 * objects from the app's managers. Each test adds a recording to the recorder with recording()
 * before the playback screen is opened. The test then builds RemotePlayBackActivity from the
 * intent the previous screen fired and polls with awaitPlaying until the player's background
 * threads have posted their results to the main looper. tearDown stops the logged-in user.
 */
package com.mivarex.mira.playback.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.CloudLogIn;
import com.mivarex.mira.R;
import com.mivarex.mira.main.MainTabActivity;
import com.mivarex.mira.message.MessageImageActivity;
import com.mivarex.mira.playback.RemotePlayBackActivity;
import com.mivarex.mira.playback.calendar.RemoteListCalendarActivity;
import com.mivarex.mira.test.Screens;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.arouter.PlaybackService;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.DateTimeUtil;
import com.videogo.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInDevice;
import unnamed.CameraManager;
import unnamed.DeviceManager;

/**
 * Playing back a camera's recordings through the playback service (/playback/service), on the
 * user's recorder as the log-in and the device list give it (its recordings on the stand-in device): the alarm picture screen's video button plays the alarm's window of
 * the recording found around it; a camera opened on a day without recordings says so, and the day
 * picked in the calendar then plays.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {

    /**
     * One serial ties everything together: it is used to own the device, set its capabilities, log
     * in and look up the device and camera, so all of these must use the same value.
     */
    private static final String SERIAL = "R98765432";
    private CloudLogIn user;
    private DeviceInfoEx device;
    private CameraInfoEx camera;
    /**
     * The StandInDevice returned by own; the tests append entries to its recordings list.
     */
    private StandInDevice recorder;
    /**
     * The screen that logIn returns; the calendar test uses it as the context that opens playback
     * and reads the started intent from it.
     */
    private MainTabActivity home;

    @Before
    public void setUp() throws InterruptedException {
        // the user's recorder as the log-in and the home tab's device list give it
        user = new CloudLogIn();
        recorder = user.own(SERIAL, "DS-7608NI", 1);
        // The capability string is set before logIn, so it is in place when the log-in loads the
        // device list.
        user.cloud.setCapabilities(SERIAL, "{\"support_remote_playback\":\"1\"}");
        home = user.logIn(SERIAL);
        // Both objects are read from the managers after logIn rather than built here, so the tests
        // work with the instances the app itself holds.
        device = DeviceManager.getInstance().getDeviceBySerial(SERIAL);
        camera = CameraManager.getInstance().getCamera(SERIAL, 1);
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so whatever the user started is stopped
        // before the next test logs in again.
        user.stop();
    }

    /** The recorder's stand-in holds a recording of channel 1 from..to (its search's time form). */
    private void recording(Calendar from, Calendar to) {
        // T and Z are literal characters in the pattern, so the times are local clock values
        // followed by a Z. For example, 10:00:00 local time on 2024-01-31 becomes
        // 20240131T100000Z.
        SimpleDateFormat form = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        // The first element is the channel "1" that the camera of setUp uses; the other elements
        // are the two formatted times and a final "1".
        recorder.recordings.add(new String[]{"1", form.format(from.getTime()), form.format(to.getTime()), "1"});
    }

    /** Lets the player's threads answer until the capture button is enabled (the picture plays). */
    private static void awaitPlaying(RemotePlayBackActivity activity) throws InterruptedException {
        // Polls at most 200 times at 25 ms each, about 5 seconds. It returns without failing when
        // time runs out, so the caller's assertions are what report a screen that never plays.
        for (int i = 0; i < 200 && !activity.findViewById(R.id.remoteplayback_previously_btn).isEnabled(); i++) {
            Thread.sleep(25);
            // Sleeping gives the player threads time to work, and idling the main looper runs the
            // tasks they posted to it, so the views update.
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * A depth-first search that returns the first TextView whose whole text equals the given
     * string, or null if none does. Buttons are TextViews, so their labels match too.
     */
    private static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theAlarmPicturesVideoButtonPlaysTheAlarmsRecording() throws Exception {
        Calendar alarmTime = Calendar.getInstance();
        // Milliseconds are cleared so the recording times, the alarm's display string and the
        // expected end time all agree to the second.
        alarmTime.set(Calendar.MILLISECOND, 0);
        alarmTime.add(Calendar.HOUR_OF_DAY, -1);
        // the recorder began 5 s before the alarm and recorded 5 minutes
        Calendar from = (Calendar) alarmTime.clone();
        // The recording runs from 5 s before the alarm to 5 minutes after it, so the playback
        // window shown later is cut short at its start but not at its end.
        from.add(Calendar.SECOND, -5);
        Calendar to = (Calendar) alarmTime.clone();
        to.add(Calendar.MINUTE, 5);
        recording(from, to);
        AlarmLogInfoEx alarm = new AlarmLogInfoEx();
        alarm.alarmId = "alarm-replay-9";
        alarm.deviceSerial = SERIAL;
        alarm.channelNo = 1;
        // The alarm screen receives the time only as this display string, so anything finer than
        // the format allows is lost.
        alarm.alarmTime = DateTimeUtil.formatDateToString(alarmTime.getTime(), DateTimeUtil.DISPLAY_FORMAT);
        ArrayList<AlarmLogInfoEx> list = new ArrayList<>();
        list.add(alarm);
        Intent push = new Intent()
                .putExtra("com.videogo.EXTRA_ALARM_INFO", alarm)
                .putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", list)
                .putExtra("com.videogo.EXTRA_FLAG", 3);
        MessageImageActivity picture = Screens.alarmDetail(push);
        View video = picture.findViewById(R.id.video_button);
        assertTrue(video.isEnabled());
        video.performClick();
        // Under Robolectric the click only records the intent, so the test builds the playback
        // screen itself from that intent.
        Intent started = shadowOf(picture).getNextStartedActivity();
        assertEquals(RemotePlayBackActivity.class.getName(), started.getComponent().getClassName());
        picture.finish();

        // setup() runs create, start and resume, which starts the search and the player.
        ActivityController<RemotePlayBackActivity> controller = Robolectric.buildActivity(RemotePlayBackActivity.class, started).setup();
        RemotePlayBackActivity activity = controller.get();
        awaitPlaying(activity);

        // The loading layer and the tip view both being gone means the screen plays without
        // showing an error.
        assertEquals(View.GONE, activity.findViewById(R.id.remoteplayback_loading_ly).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.remoteplayback_tip_tv).getVisibility());
        // the window, 10 s before the alarm to 2 min after, starts where the recording starts
        Calendar end = (Calendar) alarmTime.clone();
        end.add(Calendar.MINUTE, 2);
        // Formatted in the default locale, matching what the screen's end-time view is expected to
        // show.
        SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        assertEquals(hms.format(end.getTime()),
                ((TextView) activity.findViewById(R.id.remoteplayback_end_time_tv)).getText().toString());
        // The window would be 10 s before the alarm to 2 minutes after, 130 s in all. Because the
        // recording starts only 5 s before the alarm, the window begins there instead: 5 + 120 =
        // 125.
        assertEquals(125, ((SeekBar) activity.findViewById(R.id.remoteplayback_progress_seekbar)).getMax());
        // Takes the screen through the rest of its lifecycle, so its own teardown code runs before
        // tearDown stops the user.
        controller.pause().stop().destroy();
    }

    @Test
    public void aDayWithoutRecordingsSaysSoAndTheDayPickedInTheCalendarPlays() throws Exception {
        // The recording is placed at 10:00:00.000 yesterday, a day other than the one the screen
        // opens on, so the first search finds nothing.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 10);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) yesterday.clone();
        end.add(Calendar.MINUTE, 5);
        recording(yesterday, end);

        // navigation() returns the service registered for PlaybackService; openPlaybackCamera
        // starts the playback screen from the home screen, where the test reads the intent back.
        ARouter.getInstance().navigation(PlaybackService.class).openPlaybackCamera(home, device, camera);
        Intent started = shadowOf(home).getNextStartedActivity();
        ActivityController<RemotePlayBackActivity> controller = Robolectric.buildActivity(RemotePlayBackActivity.class, started).setup();
        RemotePlayBackActivity activity = controller.get();
        TextView tip = activity.findViewById(R.id.remoteplayback_tip_tv);
        // The same polling as awaitPlaying (at most about 5 s), but waiting until the tip view
        // becomes visible.
        for (int i = 0; i < 200 && tip.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(activity.getString(R.string.remoteplayback_norecordfile), tip.getText().toString());

        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        // The first child of the title bar's right layout is the button that opens the calendar,
        // as the next assertion checks.
        titleBar.getRightLayout().getChildAt(0).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoteListCalendarActivity.class.getName(), calendar.getComponent().getClassName());
        // Delivers the calendar's answer as if that screen had finished, using the same click_date
        // key and Date value that the calendar test reads from its result.
        shadowOf(activity).receiveResult(calendar, Activity.RESULT_OK,
                new Intent().putExtra("click_date", yesterday.getTime()));
        awaitPlaying(activity);

        assertTrue(activity.findViewById(R.id.remoteplayback_previously_btn).isEnabled());
        assertEquals(View.GONE, tip.getVisibility());
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(yesterday.getTime());
        // The title shows the picked day as yyyy-MM-dd; text() searches only inside the title bar.
        assertNotNull("title " + day, text(titleBar, day));
        controller.pause().stop().destroy();
    }
}
