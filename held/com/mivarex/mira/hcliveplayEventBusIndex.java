package com.mivarex.mira;

import com.mivarex.mira.liveplay.base.component.recovery.page.RecoveryRecentLiveFragment;
import com.mivarex.mira.liveplay.base.page.LivePlayFragment;
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment;
import com.videogo.eventbus.CameraDoneEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CameraStatusEvent;
import unnamed.EventSubscriberIndex;
import unnamed.EventSubscriberInfo;
import unnamed.EventSubscriberMethod;
import unnamed.IntercomEvent;
import unnamed.SimpleEventSubscriberInfo;

/**
 * Lookup table from subscriber class to its handler methods, so EventBus can skip scanning these
 * classes by reflection at registration time.
 */
public class hcliveplayEventBusIndex implements EventSubscriberIndex {
    private static final Map<Class<?>, EventSubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, EventSubscriberInfo>();

        // Each entry must match a public method by name and event type on the class; a renamed or
        // retyped handler stops receiving events.
        putIndex(new SimpleEventSubscriberInfo(RecoveryRecentLiveFragment.class, new EventSubscriberMethod[]{
            new EventSubscriberMethod("onEventMainThread", CameraDoneEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleEventSubscriberInfo(LivePlayFragment.class, new EventSubscriberMethod[]{
            new EventSubscriberMethod("onEventMainThread", CameraStatusEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleEventSubscriberInfo(RingLivePlayFragment.class, new EventSubscriberMethod[]{
            new EventSubscriberMethod("onEventMainThread", IntercomEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keyed by subscriber class, so a second entry for the same class replaces the first rather
     * than merging methods.
     */
    private static void putIndex(EventSubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public final EventSubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not listed here, which leaves that class to EventBus's other
        // lookup paths.
        EventSubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
