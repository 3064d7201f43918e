/*
 * Opens the alarm picture screen with a push-style intent carrying one alarm, a one-alarm list and
 * flag 3, and checks the alarm time it shows. The test then posts a changed copy of that alarm on
 * EventBus and checks that the time follows. setUp puts a device with the alarm's serial into the
 * device list first.
 */
package com.mivarex.mira.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.mivarex.mira.R;
import com.mivarex.mira.test.Screens;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.device.DeviceInfoEx;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AlarmLogWrapper;
import unnamed.DeviceManager;

/**
 * The alarm picture screen opened from a push (as LoadingActivity opens it: the alarm, a one-alarm
 * list, flag 3) shows that alarm, and shows it again when a fetched copy of it is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageImageActivityTest {

    private static final String SERIAL = "123456789";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(SERIAL);
        // The device list holds one device whose serial matches every alarm built below.
        DeviceManager.getInstance().setDeviceList(Collections.singletonList(device));
    }

    /**
     * Every alarm built here has the same id, serial and channel 1, so two copies differ only in
     * time. That difference is what the update check reads.
     */
    private static AlarmLogInfoEx alarm(String time) {
        AlarmLogInfoEx alarm = new AlarmLogInfoEx();
        alarm.alarmId = "alarm-1";
        alarm.deviceSerial = SERIAL;
        alarm.channelNo = 1;
        alarm.alarmTime = time;
        return alarm;
    }

    @Test
    public void pushedAlarmIsShownAndFollowsItsUpdate() {
        AlarmLogInfoEx pushed = alarm("2025-01-02 10:20:30");
        ArrayList<AlarmLogInfoEx> list = new ArrayList<>();
        list.add(pushed);
        Intent intent = new Intent()
                .putExtra("com.videogo.EXTRA_ALARM_INFO", pushed)
                .putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", list)
                .putExtra("com.videogo.EXTRA_FLAG", 3);
        MessageImageActivity activity = Screens.alarmDetail(intent);
        TextView time = activity.findViewById(R.id.message_time);
        assertEquals("2025-01-02 10:20:30", time.getText().toString());

        // The wrapped copy has the same id and a later time. Idling the main looper runs the
        // delivery before the text is read.
        EventBus.getDefault().post(new AlarmLogWrapper(alarm("2025-01-03 11:00:00")));
        ShadowLooper.idleMainLooper();
        assertEquals("2025-01-03 11:00:00", time.getText().toString());
        activity.finish();
    }
}
