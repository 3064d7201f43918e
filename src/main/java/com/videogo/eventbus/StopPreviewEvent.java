package com.videogo.eventbus;

/**
 * EventBus event: every live preview that is playing must stop (an incoming call or a push takes over).
 */
public class StopPreviewEvent {
}
