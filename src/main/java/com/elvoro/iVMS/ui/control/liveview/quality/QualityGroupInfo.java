/*
 * Describes one group of live-view quality choices, with a display name and title, a group type,
 * and the list of items that can be picked in that group.
 */
package com.elvoro.iVMS.ui.control.liveview.quality;

import java.util.ArrayList;

import unnamed.QualityItem;

public final class QualityGroupInfo {
	public String name = "";
	public String title = "";
	private int index = -1;
	/**
	 * The constructor replaces this empty default with the caller's list, so the group holds that
	 * same list rather than a copy.
	 */
	public ArrayList<QualityItem> items = new ArrayList();
	public QualityGroupInfo.QualityGroupTypeEnum type;

	public QualityGroupInfo(String name, String title, QualityGroupInfo.QualityGroupTypeEnum type,
			ArrayList<QualityItem> items) {
		this.name = name;
		this.type = type;
		this.items = items;
		this.title = title;
	}

	/**
	 * Kinds of quality groups; STREAM is the only one with no counterpart in the playback
	 * grouping.
	 */
	public static enum QualityGroupTypeEnum {
		STREAM, RESOLUTION, FRAMERATE, BITRATE;

		private QualityGroupTypeEnum() {
		}
	}
}
