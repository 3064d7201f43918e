/*
 * Static index for the greenrobot EventBus, which looks up each subscriber class's handler methods
 * here instead of scanning the class at runtime. The static block registers three fragments, each
 * with one onEventMainThread handler delivered on the main thread, for CameraDoneEvent,
 * CameraStatusEvent and IntercomEvent respectively. The true flag on each SimpleSubscriberInfo
 * also makes the bus check superclasses. getSubscriberInfo only reads the table after class load.
 */
package com.mivarex.mira;

import com.mivarex.mira.liveplay.base.component.recovery.page.RecoveryRecentLiveFragment;
import com.mivarex.mira.liveplay.base.page.LivePlayFragment;
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment;
import com.videogo.eventbus.CameraDoneEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import unnamed.CameraStatusEvent;
import unnamed.IntercomEvent;

public class hcliveplayEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Keyed by subscriber class; a repeated class would overwrite the earlier entry.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        putIndex(new SimpleSubscriberInfo(RecoveryRecentLiveFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEventMainThread", CameraDoneEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(LivePlayFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEventMainThread", CameraStatusEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RingLivePlayFragment.class, true, new SubscriberMethodInfo[]{
            new SubscriberMethodInfo("onEventMainThread", IntercomEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for classes never registered, so the bus falls back to its own lookup for
        // them.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
