/*
 * Describes one group of playback quality choices, with a name, title, type and its selectable
 * items. It mirrors the live-view group, except that the playback type enum has no STREAM entry.
 */
package com.elvoro.iVMS.ui.control.playback.quality;

import java.util.ArrayList;

import unnamed.PlaybackQualityItem;

public final class PlaybackQualityGroupInfo {
    public String name = "";
    public String title = "";
    private int index = -1;
    public ArrayList<PlaybackQualityItem> items = new ArrayList();
    public PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum type;

    public PlaybackQualityGroupInfo(String name, String title, PlaybackQualityGroupInfo.PlaybackQualityGroupTypeEnum type, ArrayList<PlaybackQualityItem> items) {
        this.name = name;
        this.type = type;
        // The caller's list replaces the empty default, and the object keeps that same list
        // instead of copying it.
        this.items = items;
        this.title = title;
    }

    public static enum PlaybackQualityGroupTypeEnum {
        RESOLUTION,
        FRAMERATE,
        BITRATE;

        private PlaybackQualityGroupTypeEnum() {
        }
    }
}
