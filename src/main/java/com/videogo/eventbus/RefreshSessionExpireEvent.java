package com.videogo.eventbus;

/**
 * EventBus event: refreshing the login session failed because it expired; the main screen sends the user to log in again.
 */
public class RefreshSessionExpireEvent {
}
