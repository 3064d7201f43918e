/*
 * Carries the server's BidInfo reference as given, so receivers read its version, bid and
 * reloadMode directly.
 */
package com.videogo.ezhybridnativesdk.events;

import com.videogo.ezhybridnativesdk.nativemodules.update.BidInfo;

/** EventBus event: a newer bundle was downloaded; open pages of that bundle may reload. */
public class EZHybridUpdateEvent {

    public final BidInfo bidInfo;

    public EZHybridUpdateEvent(BidInfo bidInfo) {
        this.bidInfo = bidInfo;
    }
}
