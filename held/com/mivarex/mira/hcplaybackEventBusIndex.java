/*
 * Maps subscriber classes to the event-handler descriptions a bus uses, so handlers are looked up
 * from a static table instead of being found at runtime. The static block fills the table once at
 * class load, and getSubscriberInfo only reads it afterwards. Both registered classes declare a
 * handler named onEventMainThread that takes PlaybackDownloadEvent and is delivered in
 * ThreadMode.MAIN.
 */
package com.mivarex.mira;

import com.mivarex.mira.playback.download.PlaybackDownloadActivity;
import com.mivarex.mira.playback.manager.PlayBackOpControl;
import com.videogo.eventbus.PlaybackDownloadEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventSubscriberIndex;
import unnamed.EventSubscriberInfo;
import unnamed.EventSubscriberMethod;
import unnamed.SimpleEventSubscriberInfo;

public class hcplaybackEventBusIndex implements EventSubscriberIndex {
    private static final Map<Class<?>, EventSubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Keyed by subscriber class, so a second putIndex for the same class would replace the
        // first entry.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, EventSubscriberInfo>();

        putIndex(new SimpleEventSubscriberInfo(PlaybackDownloadActivity.class, new EventSubscriberMethod[]{
            new EventSubscriberMethod("onEventMainThread", PlaybackDownloadEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleEventSubscriberInfo(PlayBackOpControl.class, new EventSubscriberMethod[]{
            new EventSubscriberMethod("onEventMainThread", PlaybackDownloadEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(EventSubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public final EventSubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes never registered in the static block get null.
        EventSubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
