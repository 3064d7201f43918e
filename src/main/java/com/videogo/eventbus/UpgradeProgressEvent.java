package com.videogo.eventbus;

/**
 * Posted while the alarm hub upgrades its firmware, so the upgrade screen refreshes its progress.
 */
public class UpgradeProgressEvent {
}
