package com.videogo.eventbus;

/**
 * EventBus event: the state of an entrance (door station) changed; its screens reload it.
 */
public class UpdateEntranceStatusEvent {
}
