package com.videogo.eventbus;

/**
 * EventBus event: adding or setting up a device has finished; the main tabs refresh.
 */
public class DeviceDoneEvent {
}
