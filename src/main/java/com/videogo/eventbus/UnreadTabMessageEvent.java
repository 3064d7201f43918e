package com.videogo.eventbus;

/**
 * Posted when the unread marks of the message tabs may have changed (the tabs count again).
 */
public class UnreadTabMessageEvent {
}
