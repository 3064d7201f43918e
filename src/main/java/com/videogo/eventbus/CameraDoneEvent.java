/*
 * Carries no data; both constructors build the same empty event, so either form may be posted.
 */
package com.videogo.eventbus;

/** Posted when the camera list of all devices has been loaded. */
public class CameraDoneEvent {
    public CameraDoneEvent() {
    }

    /** The byte is not used (the decompiled callers pass 0). */
    public CameraDoneEvent(byte unused) {
    }
}
