/*
 * Both references are final; the params map is kept as given rather than copied, so it is shared
 * with the sender.
 */
package com.videogo.ezhybridnativesdk.events;

import com.facebook.react.bridge.WritableMap;

/**
 * EventBus event: a message for the open React pages of bundle biz; the page emits it to its JS
 * as the device event "broadcast".
 */
public class EZHybridBroadcastEvent {

    public final String biz;
    public final WritableMap params;

    public EZHybridBroadcastEvent(String biz, WritableMap params) {
        this.biz = biz;
        this.params = params;
    }
}
