package com.videogo.eventbus;

/** Posted after the user has logged out. */
public class LogoutEvent {
}
