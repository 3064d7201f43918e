/*
 * The final deviceId, set once, tells subscribers which device's cameras finished loading.
 */
package com.videogo.eventbus;

/** Posted when the cameras of one device have been loaded. */
public class MultiCameraDoneEvent {
    public final String deviceId;

    public MultiCameraDoneEvent(String deviceId) {
        this.deviceId = deviceId;
    }
}
