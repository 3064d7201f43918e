/*
 * Base screen that puts a shared title bar above a content frame. onCreate installs the base
 * layout and caches its title, button and content views. Both setContentView overloads then load a
 * subclass's layout into the content frame, so the title bar stays in place. A subclass has to
 * call setContentView after onCreate, because contentView is null until then.
 */
package com.elvoro.iVMS.ui.control.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivarex.mira.R;

public abstract class BaseActivity extends com.videogo.main.RootActivity {
	protected RelativeLayout rootView;
	protected ViewGroup titleBar;
	protected FrameLayout contentView;
	protected TextView centerTitle;
	public ImageView leftButton;
	protected ImageView rightButton;
	protected ImageView playbackButton;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must call super here, because this class's own setContentView writes into
		// contentView, which is not set yet.
		super.setContentView(R.layout.base_activity);
		this.rootView = ((RelativeLayout) this.findViewById(R.id.rootview));
		this.titleBar = ((ViewGroup) this.findViewById(R.id.base_titlebar));
		this.contentView = ((FrameLayout) this.findViewById(R.id.base_content));
		this.centerTitle = ((TextView) this.findViewById(R.id.base_center_title));
		this.leftButton = ((ImageView) this.findViewById(R.id.base_left_button));
		this.rightButton = ((ImageView) this.findViewById(R.id.base_right_button));
		this.playbackButton = ((ImageView) this.findViewById(R.id.playback_button));

	}

	public void setContentView(int layoutResID) {
		// Clearing the frame first means a second call replaces the earlier content instead of
		// stacking on top of it.
		this.contentView.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID, this.contentView, true);
	}

	public void setContentView(View view) {
		this.contentView.removeAllViews();
		this.contentView.addView(view);
	}

}
