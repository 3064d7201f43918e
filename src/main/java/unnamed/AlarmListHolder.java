package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.mivarex.mira.R;
import com.videogo.alarm.AlarmLogInfoEx;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Where AnalyzePushMessageManager hands a parsed push: device events kept while the app is in the
 * background (messageList, the latest of each device channel), alarms kept in AlarmCache, a status
 * bar notification when the app is in the background, and an AlarmLogWrapper event to the open
 * screens when it is in the foreground.
 */
public final class AlarmListHolder {

    private static final String CHANNEL_ID = "push_message";
    private static AlarmListHolder instance;

    /** Device events that came while the app was in the background. */
    public final List<AlarmLogInfoEx> messageList = new ArrayList<>();

    private AlarmListHolder() {
    }

    public static synchronized AlarmListHolder getInstance() {
        if (instance == null) {
            instance = new AlarmListHolder();
        }
        return instance;
    }

    /** Keeps a pushed alarm with the others (AlarmCache). */
    public void cacheAlarm(AlarmLogInfoEx alarm) {
        AlarmCache.getInstance().addIfAbsent(alarm);
    }

    /** The app is open: the screens that show alarms take the new one. */
    public void showForegroundMessage(AlarmLogInfoEx alarm) {
        if (alarm != null) {
            EventBus.getDefault().post(new AlarmLogWrapper(alarm));
        }
    }

    /** The app is in the background: a status bar notification that opens the app. */
    public void showBackgroundMessage(Context context, AlarmLogInfoEx alarm) {
        if (context == null || alarm == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_event_message), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) {
            open = new Intent();
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String text = !TextUtils.isEmpty(alarm.msg) ? alarm.msg : context.getString(R.string.push_event_message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(alarm.getCameraName())
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pending);
        String key = alarm.deviceSerial + ":" + alarm.channelNo;
        manager.notify(key.hashCode(), builder.build());
    }
}
