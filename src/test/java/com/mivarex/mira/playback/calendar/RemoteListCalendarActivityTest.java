/*
 * Robolectric tests of RemoteListCalendarActivity. setUp registers a StandInDevice that holds two
 * 30-minute recordings (on 2024-01-31 and 2024-02-01), sets a session id and adds the device to
 * DeviceManager. Each test sets the network state, opens the calendar on 2024-01-15 with
 * calendarOf, and then reads day cells through day(). A day counts as marked when its text color
 * equals MARKED. A tap on a day finishes the screen and returns that day under click_date.
 */
package com.mivarex.mira.playback.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.common.NetworkManager;
import com.videogo.device.DeviceInfoEx;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.DeviceRegistry;
import standin.StandInDevice;
import unnamed.ApiRequestSender;
import unnamed.DeviceManager;

/**
 * The playback calendar: the days of the month on which the camera's device holds recordings
 * (searched on the device stand-in through RemoteDateQuery) are marked, and the day tapped goes
 * back to the playback screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteListCalendarActivityTest {

    /**
     * The text color of a day that has recordings, compared as the ARGB int that
     * getCurrentTextColor returns.
     */
    private static final int MARKED = 0xFF1E88E5;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // DeviceRegistry is static and outlives each test, so it is emptied here and again in
        // tearDown.
        DeviceRegistry.clear();
        StandInDevice device = new StandInDevice("D0001", "192.0.2.10", "admin", "pw");
        device.verificationCode = "ABCDEF";
        device.channels = 1;
        device.recordings.add(new String[]{"1", "20240131T080000Z", "20240131T083000Z", "1"});
        // The February recording falls outside the January grid; the tests check only days 31 and
        // 20, so a "1" shown for another month does not matter.
        device.recordings.add(new String[]{"1", "20240201T080000Z", "20240201T083000Z", "1"});
        DeviceRegistry.add(device);
        ApiRequestSender.getInstance().setSessionId("session");
        DeviceInfoEx info = new DeviceInfoEx();
        info.setDeviceSerial("D0001");
        // Only the serial is set, enough for the device to be found by that serial in
        // DeviceManager.
        DeviceManager.getInstance().addDevices(Collections.singletonList(info));
    }

    /** On Wi-Fi, or with no network at all (the calendar searches only with a network). */
    private static void network(boolean wifiOn) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With wifiOn false, null is installed both as the active network and as the Wi-Fi info,
        // so no connection is seen at all.
        NetworkInfo wifi = wifiOn ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Runs after the connectivity shadow has been changed.
        NetworkManager.init(app);
    }

    private static Intent calendarOf(Calendar day) {
        return new Intent(RuntimeEnvironment.getApplication(), RemoteListCalendarActivity.class)
                .putExtra("deviceSerial", "D0001")
                .putExtra("channelNo", 1)
                .putExtra("queryDate", day.getTime());
    }

    @After
    public void tearDown() {
        DeviceRegistry.clear();
    }

    /**
     * Returns the first match in depth-first child order, so if the grid showed the same number
     * twice, the earlier cell would be found.
     */
    private static TextView day(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = day(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void marksRecordedDaysAndReturnsTheTappedDay() throws Exception {
        Calendar jan15 = Calendar.getInstance();
        // clear() zeroes every field, so the date is 2024-01-15 00:00:00.000 local time. The exact
        // Date comparison at the end depends on this.
        jan15.clear();
        jan15.set(2024, Calendar.JANUARY, 15);
        network(true);
        RemoteListCalendarActivity activity = Robolectric.buildActivity(RemoteListCalendarActivity.class, calendarOf(jan15)).setup().get();
        View calendar = activity.findViewById(R.id.calendar_view);

        // Waits at most 100 × 50 ms, about 5 seconds, for the search result to mark day 31.
        for (int i = 0; i < 100 && day(calendar, "31").getCurrentTextColor() != MARKED; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(MARKED, day(calendar, "31").getCurrentTextColor());
        // Day 20 has no recording, so it stays unmarked.
        assertNotEquals(MARKED, day(calendar, "20").getCurrentTextColor());

        day(calendar, "20").performClick();
        // A tap on a day finishes the screen at once.
        assertTrue(activity.isFinishing());
        Date picked = (Date) shadowOf(activity).getResultIntent().getSerializableExtra("click_date");
        // The expected result is the query date with only the day changed to 20, compared to the
        // millisecond.
        Calendar expected = (Calendar) jan15.clone();
        expected.set(Calendar.DAY_OF_MONTH, 20);
        assertEquals(expected.getTime(), picked);
    }

    @Test
    public void withoutNetworkNothingIsSearched() {
        // The network is switched off before the screen is built, so its first search already sees
        // no connection.
        network(false);
        Calendar jan15 = Calendar.getInstance();
        jan15.clear();
        jan15.set(2024, Calendar.JANUARY, 15);
        RemoteListCalendarActivity activity = Robolectric.buildActivity(RemoteListCalendarActivity.class, calendarOf(jan15)).setup().get();
        // A single idle is enough because no search runs; only the toast is posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.no_network_connection_search_fail), ShadowToast.getTextOfLatestToast());
        assertNotEquals(MARKED, day(activity.findViewById(R.id.calendar_view), "31").getCurrentTextColor());
    }
}
