package com.videogo.eventbus;

/**
 * Posted when a page changed a device's channels so that the channel list shows its refreshing
 * state and loads again.
 */
public class SetRefreshingChannelListViewEvent {
}
