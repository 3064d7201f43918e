/*
 * Indexes the main-thread event handlers of two channel-list fragments for greenrobot EventBus, so
 * registration needs no reflective scan of those classes. The static block fills a class-keyed
 * HashMap through putIndex, and getSubscriberInfo serves the bus's lookups. When an object
 * registers, the bus queries this index for its class and then for each superclass. Handlers
 * listed under a superclass are therefore delivered to subclass instances too.
 */
package com.mivarex.mira;

import com.mivarex.mira.cameralist.base.page.BaseChannelListFragment;
import com.mivarex.mira.cameralist.home.HomeChannelListFragment;
import com.videogo.eventbus.CameraDoneEvent;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.MultiCameraDoneEvent;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.eventbus.SetRefreshingChannelListViewEvent;
import com.videogo.eventbus.UpdateCameraAdapterEvent;
import com.videogo.eventbus.UpdateDeviceListEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CameraListChangedEvent;
import unnamed.DeviceChangedEvent;
import unnamed.RefreshShareCountEvent;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class hccameralistEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Both handlers are onEventMainThread overloads, told apart by event type.
        // CameraListChangedEvent is also listed for BaseChannelListFragment, so an instance that
        // gets entries from both classes receives that event through each entry.
        putIndex(new SimpleSubscriberInfo(HomeChannelListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", RefreshShareCountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", CameraListChangedEvent.class, ThreadMode.MAIN),
        }));

        // Nine overloads of onEventMainThread, all on the main thread and none sticky. Each fires
        // only for events posted after the fragment registers, such as LogoutEvent or a
        // device-list update.
        putIndex(new SimpleSubscriberInfo(BaseChannelListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", UpdateCameraAdapterEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", UpdateDeviceListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", CameraListChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", MultiCameraDoneEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", CameraDoneEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", RefreshChannelListViewEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", SetRefreshingChannelListViewEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", DeviceChangedEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Null for any other class sends the bus on to other indexes or reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
