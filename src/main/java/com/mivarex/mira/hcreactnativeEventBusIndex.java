/*
 * Static greenrobot EventBus index that registers one subscriber, PreloadHCReactActivity. It gets
 * two main-thread onEventMainThread handlers that differ only in their parameter type,
 * EZHybridRefreshEvent and EZHybridBroadcastEvent. The bus asks getSubscriberInfo for a class's
 * handlers, and every other class gets null.
 */
package com.mivarex.mira;

import com.mivarex.mira.reactnative.activity.PreloadHCReactActivity;
import com.videogo.ezhybridnativesdk.events.EZHybridBroadcastEvent;
import com.videogo.ezhybridnativesdk.events.EZHybridRefreshEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;

public class hcreactnativeEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Both handler entries share one name, so the parameter type decides which event reaches
        // which handler; the true flag also makes the bus check superclasses.
        SubscriberInfo info = new SimpleSubscriberInfo(PreloadHCReactActivity.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEventMainThread", EZHybridRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", EZHybridBroadcastEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);

    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
