package com.videogo.eventbus;

/** Asks the device lists to redraw from the cache. */
public class UpdateDeviceListEvent {
}
