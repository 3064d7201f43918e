package com.mivarex.mira.pre.alarmhost.activity;

/**
 * Posted after a detector was added to or removed from a legacy alarm host, so the host's
 * subsystem screens reload.
 */
public class UpdatSubSystemEvent {
}
