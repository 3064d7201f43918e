/*
 * Final fields set once; params is the sender's own map, not a copy, and its entries are what get
 * merged.
 */
package com.videogo.ezhybridnativesdk.events;

import com.facebook.react.bridge.WritableMap;

/**
 * EventBus event: new properties for the open React pages of bundle biz; they are merged into the
 * page's root view properties.
 */
public class EZHybridRefreshEvent {

    public final String biz;
    public final WritableMap params;

    public EZHybridRefreshEvent(String biz, WritableMap params) {
        this.biz = biz;
        this.params = params;
    }
}
