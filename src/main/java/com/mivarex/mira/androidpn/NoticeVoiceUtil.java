/*
 * Plays alert feedback through one shared MediaPlayer and one Vibrator held in static fields.
 * playNotice chooses by ringer mode: silent does nothing, vibrate runs a pattern, and normal plays
 * a sound picked by curSoundType. For type 2, getAlarmSoundRes maps the alarm type to a bundled
 * raw sound. stopNotice cancels vibration, then stops and releases the player. playNotice and
 * stopNotice are synchronized on the class; playNoticeUri is not, yet it replaces the same shared
 * player.
 */
package com.mivarex.mira.androidpn;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.mivarex.mira.R;
import com.videogo.alarm.AlarmType;

import unnamed.GlobalVariable;

public class NoticeVoiceUtil {

    /**
     * Replaced on each sound played; the previous instance is released first so its native
     * resources are freed.
     */
    private static MediaPlayer mediaPlayer;
    private static Vibrator vibrator;


    /**
     * Either field may be null and each is checked; both end null, so the next play builds fresh
     * objects.
     */
    public synchronized static void stopNotice() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    public synchronized static void playNotice(Context context, int alarmType, int curSoundType) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        // Silent mode returns before touching either field, so a sound or vibration already
        // running keeps going.
        if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            return;
        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            // The Vibrator is fetched once and kept; on later calls the running pattern is
            // cancelled before the new one starts.
            if (null == vibrator) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            } else {
                vibrator.cancel();
            }

            // Pattern values alternate wait and vibrate times in milliseconds, and repeat index -1
            // plays it once. Type 2 gives three 1-second pulses, each after a 200 ms pause, about
            // 3.6 s in all; any other type gives a single pulse.
            if(curSoundType ==2){
                long[] pattern = { 200, 1000 ,200, 1000,200, 1000}; // unit is millisecond
                vibrator.vibrate(pattern, -1);
            }else {
                long[] pattern = { 200, 1000 };
                vibrator.vibrate(pattern, -1);
            }

        } else {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // Any failure, such as a missing file, a bad URI or a prepare error, is only printed,
            // and mediaPlayer may then hold a player that never started.
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
               // Type 2 plays a bundled sound chosen by alarm type, type 3 plays the URI stored in
               // GlobalVariable.noticeSound, and any other type plays the system default
               // notification tone.
               if(curSoundType ==2) { //播放APP自带的提示音
                    AssetFileDescriptor fileDescriptor = context.getResources().openRawResourceFd(getAlarmSoundRes(alarmType));
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    // Closed right after setDataSource, which has already taken the file range it
                    // needs.
                    fileDescriptor.close();
                }else if(curSoundType ==3) {
                    mediaPlayer.setDataSource(context, Uri.parse(GlobalVariable.noticeSound.getNoticeUri()));
                }else {
                    mediaPlayer.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }
                // prepare() is synchronous, so it blocks the calling thread while the source
                // loads.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes alarm type 0, so with curSoundType 2 the sound is whatever getAlarmSoundRes returns
     * for id 0.
     */
    public static void playAlarmNotice(Context context,int curSoundType) {
        playNotice(context, 0,curSoundType);
    }

    /**
     * Unlike playNotice, this skips the ringer-mode check and is not synchronized; it always plays
     * the given URI on the notification stream.
     */
    public static void playNoticeUri(Context context, String strUri) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            mediaPlayer.setDataSource(context, Uri.parse(strUri));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks ids in order. The urgent button gives help; door, magnetometer move or body gives
     * burst; smoke gives smokealarm. Any other id, including an unknown one, falls back to
     * notice_strong.
     */
    public static int getAlarmSoundRes(int alarmType) {
        int res = 0;
         if (alarmType == AlarmType.URGENT_BUTTON_ALARM.getId()) {
            res = R.raw.help;
        } else if (alarmType == AlarmType.DOOR_ALARM.getId() || alarmType == AlarmType.MOVE_MAGNETOMETER_ALARM.getId()
                || alarmType == AlarmType.BODY_ALARM.getId()) {
            res = R.raw.burst;
        } else if (alarmType == AlarmType.SMOKE_ALARM.getId()) {
            res = R.raw.smokealarm;
        } else {
            res = R.raw.notice_strong;
        }
        return res;
    }
}
