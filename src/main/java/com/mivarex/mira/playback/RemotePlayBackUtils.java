/*
 * Starts the playback screens from a device, a channel or an alarm. Phone-added channels go
 * through the routed channel picker with the channel preselected as a SimpleDeviceCameraPair.
 * Account devices and alarms open RemotePlayBackActivity directly, with the device serial and
 * channel number as intent extras. All methods are static and need an Activity to navigate from.
 */
package com.mivarex.mira.playback;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;

import java.util.ArrayList;

/**
 * Opens the playback screens: the channel picker for playback, a cloud device channel's
 * recordings for a day (RemotePlayBackActivity), and the recordings around an alarm.
 */
public final class RemotePlayBackUtils {

    /** Route of the playback channel picker (PlaybackLineChannelListActivity). */
    static final String PLAYBACK_CHANNEL_LIST = "/cameralist/playbackItemListActivity";

    private RemotePlayBackUtils() {
    }

    /** The playback channel picker, nothing picked. */
    public static void openPlayback(Activity activity) {
        ARouter.getInstance().build(PLAYBACK_CHANNEL_LIST)
                .withBoolean("isCreatedPlayback", true)
                .navigation(activity);
    }

    /** A channel of a device added on the phone: the playback channel picker with it picked. */
    public static void openPlayback(Activity activity, LocalDevice device, LocalChannel channel) {
        ArrayList<SimpleDeviceCameraPair> selected = new ArrayList<SimpleDeviceCameraPair>();
        // Built in the same local form that CameraListUtils.toPair makes and findChannel resolves:
        // add time, channel number and channel type.
        selected.add(new SimpleDeviceCameraPair(device.getAddTime(), channel.getChannelNo(), channel.getChannelType()));
        ARouter.getInstance().build(PLAYBACK_CHANNEL_LIST)
                .withParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", selected)
                .withBoolean("isCreatedPlayback", true)
                .navigation(activity);
    }

    /** The recordings of channel channelNo of an account device, today. */
    public static void openPlaybackAt(Activity activity, DeviceInfoEx device, int channelNo) {
        Intent intent = new Intent(activity, RemotePlayBackActivity.class);
        // Only serial and channel number are passed; no time extra is added.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", device.getDeviceSerial());
        intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", channelNo);
        activity.startActivity(intent);
    }

    /** The recordings of the alarm's channel around the alarm's time. */
    public static void openPlaybackFromAlarm(Activity activity, AlarmLogInfo alarm) {
        Intent intent = new Intent(activity, RemotePlayBackActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", alarm.deviceSerial);
        intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", alarm.getChannelIndex());
        // The alarm start time is used when it is non-empty; otherwise alarmTime is passed, even
        // if that is null or empty.
        intent.putExtra("com.videogo.EXTRA_ALARM_TIME",
                alarm.alarmStartTime != null && !alarm.alarmStartTime.isEmpty() ? alarm.alarmStartTime : alarm.alarmTime);
        activity.startActivity(intent);
    }
}
