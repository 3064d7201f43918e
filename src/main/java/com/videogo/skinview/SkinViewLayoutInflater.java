/*
 * Layout inflater hook that substitutes SkinTitleBar for TitleBar tags. Any other tag name returns
 * null.
 */
package com.videogo.skinview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ys.changeskin.ISkinLayoutInflater;

public class SkinViewLayoutInflater implements ISkinLayoutInflater {

	@Override
	public View createView(Context context, String name, AttributeSet attrs) {
		// Only the fully qualified tag name matches.
		switch (name) {
		case "com.videogo.widget.TitleBar":
			return new SkinTitleBar(context, attrs);
		}
		return null;
	}

}
