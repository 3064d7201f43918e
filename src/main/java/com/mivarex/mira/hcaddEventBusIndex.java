/*
 * Lists which methods greenrobot EventBus calls, on the main thread, for four device-adding
 * screens. This spares the bus a reflective scan when they register. The static block fills a
 * HashMap keyed by class through putIndex. getSubscriberInfo returns the matching entry, or null
 * for an unlisted class.
 */
package com.mivarex.mira;

import com.mivarex.mira.add.BatchAddFinishClickEvent;
import com.mivarex.mira.add.activity.BatchAddActivity;
import com.mivarex.mira.add.choose.DeviceSubTypeChooseActivity;
import com.mivarex.mira.add.choose.DeviceTypeChooseAdapter;
import com.mivarex.mira.add.choose.SelectDeviceTypeActivity;
import com.mivarex.mira.add.devices.doorbell.ys.ChimeTypeSelectActivity;
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
public class hcaddEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // DeviceTypeChooseAdapter.ItemClickEvent is also handled by DeviceSubTypeChooseActivity
        // under onClickEvent. One posted click therefore reaches both screens if both are
        // registered. The method name strings must match declared methods, or registration throws.
        putIndex(new SimpleSubscriberInfo(SelectDeviceTypeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onClickMain", DeviceTypeChooseAdapter.ItemClickEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BatchAddActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFinishClick", BatchAddFinishClickEvent.class, ThreadMode.MAIN),
        }));

        // ChimeInfo, a data bean, serves directly as the event type, so posting any ChimeInfo
        // instance to the bus calls onUpdateChimeInfo.
        putIndex(new SimpleSubscriberInfo(ChimeTypeSelectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateChimeInfo", ChimeInfo.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DeviceSubTypeChooseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onClickEvent", DeviceTypeChooseAdapter.ItemClickEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * The key comes from the info itself; a repeated class would overwrite its earlier entry.
     */
    private static void putIndex(SubscriberInfo info) {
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
