/*
 * A process-wide singleton that routes each parsed push: cacheAlarm stores it in AlarmCache,
 * showForegroundMessage posts it on the default EventBus, and showBackgroundMessage does nothing.
 * messageList is a plain list, so callers on different threads must guard it themselves.
 */
package unnamed;

import android.content.Context;

import com.videogo.alarm.AlarmLogInfoEx;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Where AnalyzePushMessageManager hands a parsed push: device events kept while the app is in the
 * background (messageList, the latest of each device channel), alarms kept in AlarmCache, and an
 * AlarmLogWrapper event to the open screens when the app is in the foreground.
 */
public final class AlarmListHolder {

    private static AlarmListHolder instance;

    /** Device events that came while the app was in the background. */
    public final List<AlarmLogInfoEx> messageList = new ArrayList<>();

    private AlarmListHolder() {
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized AlarmListHolder getInstance() {
        if (instance == null) {
            instance = new AlarmListHolder();
        }
        return instance;
    }

    /** Keeps a pushed alarm with the others (AlarmCache). */
    public void cacheAlarm(AlarmLogInfoEx alarm) {
        // The answer of addIfAbsent is ignored, so a duplicate push is dropped without any sign to
        // the caller.
        AlarmCache.getInstance().addIfAbsent(alarm);
    }

    /** The app is open: the screens that show alarms take the new one. */
    public void showForegroundMessage(AlarmLogInfoEx alarm) {
        if (alarm != null) {
            // A null alarm posts nothing; subscribers receive the alarm wrapped in
            // AlarmLogWrapper.
            EventBus.getDefault().post(new AlarmLogWrapper(alarm));
        }
    }

    /**
     * The app is in the background: the push receiver posts the push's notification itself
     * (OblatixPushReceiver.showNotification, opening the message centre) and the alarm is held in
     * AlarmCache already, so no second notification is posted here.
     */
    public void showBackgroundMessage(Context context, AlarmLogInfoEx alarm) {
    }
}
