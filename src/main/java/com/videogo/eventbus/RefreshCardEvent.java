package com.videogo.eventbus;

/** Asks the card list of an alarm hub to reload. */
public class RefreshCardEvent {
}
