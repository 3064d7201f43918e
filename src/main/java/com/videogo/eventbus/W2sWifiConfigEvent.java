/*
 * One public, mutable flag set by the only constructor; there is no empty form.
 */
package com.videogo.eventbus;

/**
 * EventBus event: result of configuring a W2S router's Wi-Fi.
 */
public class W2sWifiConfigEvent {

    /** True when the router took the Wi-Fi settings. */
    public boolean success;

    public W2sWifiConfigEvent(boolean success) {
        this.success = success;
    }
}
