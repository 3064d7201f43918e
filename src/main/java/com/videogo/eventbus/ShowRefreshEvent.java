package com.videogo.eventbus;

/**
 * Posted when a refresh of the alarm hub's lists starts, so the pull-to-refresh view shows its progress.
 */
public class ShowRefreshEvent {
}
