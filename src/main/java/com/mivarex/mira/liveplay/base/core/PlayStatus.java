/*
 * Plain enum with no fields; the declared order fixes each constant's ordinal.
 */
package com.mivarex.mira.liveplay.base.core;

/**
 * State of one live player window: stopped, loading the stream, playing, or waiting for the
 * stream's encryption password.
 */
public enum PlayStatus {
    STOP,
    LOADING,
    PLAYING,
    ENCRYPT
}
