package com.videogo.eventbus;

/**
 * EventBus event: the Axiom hub's device settings changed; its settings screen reloads them.
 */
public class RefreshAxiomDeviceSetting {
}
