package com.mivarex.mira;

import com.mivarex.mira.reactnative.activity.PreloadHCReactActivity;
import com.videogo.ezhybridnativesdk.events.EZHybridBroadcastEvent;
import com.videogo.ezhybridnativesdk.events.EZHybridRefreshEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventSubscriberIndex;
import unnamed.EventSubscriberInfo;
import unnamed.EventSubscriberMethod;
import unnamed.SimpleEventSubscriberInfo;

/**
 * Index with a single subscriber that handles two event types through one overloaded method name.
 */
public class hcreactnativeEventBusIndex implements EventSubscriberIndex {
    private static final Map<Class<?>, EventSubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, EventSubscriberInfo>();

        // Both methods share the name and differ only in parameter type, so each event class must
        // match an overload that really exists.
        EventSubscriberInfo info = new SimpleEventSubscriberInfo(PreloadHCReactActivity.class, new EventSubscriberMethod[]{
            new EventSubscriberMethod("onEventMainThread", EZHybridRefreshEvent.class, ThreadMode.MAIN),
            new EventSubscriberMethod("onEventMainThread", EZHybridBroadcastEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);

    }

    @Override
    public final EventSubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Null for any class other than the one listed.
        EventSubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
