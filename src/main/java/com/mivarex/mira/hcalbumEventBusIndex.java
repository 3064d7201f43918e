/*
 * Registers AlbumActivity with greenrobot EventBus, through a prebuilt index, for two main-thread
 * events: download progress through onEventMainThread and deletions from the preview through
 * onDeleteInPreview. The static block stores the one entry, and getSubscriberInfo returns it for
 * that class and null otherwise.
 */
package com.mivarex.mira;

import com.mivarex.mira.album.AlbumActivity;
import com.videogo.eventbus.PlaybackDownloadEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ImageDeletedEvent;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class hcalbumEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Both names must match methods declared on AlbumActivity with these parameter types.
        SubscriberInfo info = new SimpleSubscriberInfo(AlbumActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PlaybackDownloadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDeleteInPreview", ImageDeletedEvent.class, ThreadMode.MAIN),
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
