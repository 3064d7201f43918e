package com.videogo.eventbus;

/**
 * Posted when a refresh of the alarm hub's lists has finished, so the pull-to-refresh view stops.
 */
public class RefreshCompleteEvent {
}
