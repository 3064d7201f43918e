/*
 * Runs NotifyActivity against the AlarmCache singleton. A push added to alarmList before the
 * activity is built supplies the texts of the name and source labels. With the cache empty, the
 * activity is expected to be finishing right after setup.
 */
package com.mivarex.mira.androidpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.videogo.alarm.AlarmLogInfoEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AlarmCache;

/**
 * The push notice screen: it shows the first alarm that came as a push (its name and the device
 * it came from) and closes at once when no push is waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // AlarmCache is a singleton that outlives each test, so it is emptied first to keep alarms
        // left by an earlier test off the first screen.
        AlarmCache.getInstance().clearAll();
    }

    @Test
    public void showsTheWaitingPushAndClosesWithoutOne() {
        AlarmLogInfoEx push = new AlarmLogInfoEx();
        push.alarmId = "a1";
        push.deviceSerial = "CAM000001";
        push.pushType = 5;
        push.alarmName = "Front door";
        AlarmCache.getInstance().alarmList.add(push);

        NotifyActivity activity = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        assertEquals("Front door", ((TextView) activity.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("CAM000001", ((TextView) activity.findViewById(R.id.from_tv)).getText().toString());

        // Emptying the cache again before the second build is what leaves the second activity with
        // no push, so it finishes.
        AlarmCache.getInstance().clearAll();
        NotifyActivity empty = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }
}
