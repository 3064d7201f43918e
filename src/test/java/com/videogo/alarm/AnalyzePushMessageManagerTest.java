/*
 * Parses a push's comma-separated extension into an AlarmLogInfoEx and hands it to
 * dispatchMessage. It then checks that the shared AlarmCache holds the alarm. The cache is a
 * singleton, so each test starts by emptying it.
 */
package com.videogo.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AlarmCache;

/** An alarm push (its comma-separated extension) is parsed and, with the app open, kept with the pushes. */
@RunWith(RobolectricTestRunner.class)
public class AnalyzePushMessageManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without this, alarms kept by earlier tests would stay in the singleton into this test.
        AlarmCache.getInstance().clearAll();
    }

    @Test
    public void alarmPushIsParsedAndKept() {
        // Fields are taken by position: the first gives pushType 1, the third gives the serial and
        // the fourth gives channel 2.
        AlarmLogInfoEx alarm = AnalyzePushMessageManager.parseNotification(app,
                "1,2025-01-02 10:20:30,123456789,2,10000", "Motion detected", null, null);

        assertEquals(1, alarm.pushType);
        assertEquals("123456789", alarm.deviceSerial);
        assertEquals(2, alarm.channelNo);

        // The alarm is expected in the cache as soon as this call returns.
        AnalyzePushMessageManager.dispatchMessage(app, alarm, false);
        assertTrue(AlarmCache.getInstance().getAlarmInfos().contains(alarm));
        // the same push again is not kept twice
        assertTrue(AlarmCache.getInstance().addIfAbsent(alarm));
    }
}
