package com.elvoro.iVMS.ui.control.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.PublicStringResources;

public abstract class BaseActivity extends com.videogo.main.RootActivity {
	protected RelativeLayout rootView;
	protected ViewGroup titleBar;
	protected FrameLayout contentView;
	protected TextView centerTitle;
	public ImageView leftButton;
	protected ImageView rightButton;
	protected ImageView playbackButton;

	/**
	 * Subclasses must call this before their own setContentView, since it is what looks up
	 * contentView.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the super method directly because the overrides below write into contentView,
		// which is still null at this point.
		super.setContentView(PublicStringResources.LayoutIds.base_activity);
		this.rootView = ((RelativeLayout) this.findViewById(PublicStringResources.ViewIds.rootview));
		this.titleBar = ((ViewGroup) this.findViewById(PublicStringResources.ViewIds.base_titlebar));
		this.contentView = ((FrameLayout) this.findViewById(PublicStringResources.ViewIds.base_content));
		this.centerTitle = ((TextView) this.findViewById(PublicStringResources.ViewIds.base_center_title));
		this.leftButton = ((ImageView) this.findViewById(PublicStringResources.ViewIds.base_left_button));
		this.rightButton = ((ImageView) this.findViewById(PublicStringResources.ViewIds.base_right_button));
		this.playbackButton = ((ImageView) this.findViewById(PublicStringResources.ViewIds.playback_button));

	}

	/**
	 * Replaces whatever the content frame held, so only one page layout is shown below the shared
	 * title bar at a time.
	 */
	public void setContentView(int layoutResID) {
		this.contentView.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID, this.contentView, true);
	}

	public void setContentView(View view) {
		this.contentView.removeAllViews();
		this.contentView.addView(view);
	}

}
