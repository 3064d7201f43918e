/*
 * Lists the playback statuses that BasePlayBackControl reads from and writes to its view's play
 * mode.
 */
package com.mivarex.mira.playback.manager;

public enum PlayBackEnum {
    PLAYBACK_ADD_STATUS,
    PLAYBACK_ENCTYPT_STATUS,
    PLAYBACK_FAIL_STATUS,
    PLAYBACK_READY_STATUS,
    PLAYBACK_NO_PERMISSION_STATUS,
    PLAYBACK_PLAYING_STATUS,
    PLAYBACK_STOP_STATUS,
    PLAYBACK_PAUSE_STATUS,
    PLAYBACK_EXTRA_STOP_STATUS
}
