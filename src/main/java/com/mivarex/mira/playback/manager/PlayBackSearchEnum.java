/*
 * Lists search states; BasePlayBackControl's searchState starts at PLAYBACK_SEARCH_INIT.
 */
package com.mivarex.mira.playback.manager;

public enum PlayBackSearchEnum {
    PLAYBACK_SEARCH_SUCCESS,
    PLAYBACK_SEARCH_FAIL,
    PLAYBACK_SEARCH_NONE,
    PLAYBACK_SEARCHING,
    PLAYBACK_SEARCH_INIT,
    PLAYBACK_NO_CARD
}
