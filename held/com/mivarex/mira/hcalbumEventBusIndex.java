package com.mivarex.mira;

import com.mivarex.mira.album.AlbumActivity;
import com.videogo.eventbus.PlaybackDownloadEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeleteInPreviewEvent;
import unnamed.SimpleSubscriberInfo;
import unnamed.SubscriberInfo;
import unnamed.SubscriberInfoIndex;
import unnamed.SubscriberMethodInfo;

/**
 * Album module index with a single subscriber class.
 */
public class hcalbumEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Two handlers with different names; both names must exist on AlbumActivity with these
        // parameter types.
        SubscriberInfo info = new SimpleSubscriberInfo(AlbumActivity.class, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PlaybackDownloadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDeleteInPreview", DeleteInPreviewEvent.class, ThreadMode.MAIN),
        });
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);

    }

    /**
     * Null is returned for any class but AlbumActivity.
     */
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
