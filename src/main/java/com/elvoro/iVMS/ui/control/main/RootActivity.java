/*
 * Main host activity that builds a Navigator and lets it choose the visible fragment. Both launch
 * and onNewIntent read the "switch_to_fragment" extra, with 0 as the default. On a restore, the
 * saved fragment index is copied into that extra first, so the same page comes back. The back key
 * is handed to the navigator.
 */
package com.elvoro.iVMS.ui.control.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.videogo.constant.Constant;

import unnamed.ActivityHelper;
import unnamed.Navigator;
import com.mivarex.mira.R;

public class RootActivity extends FragmentActivity {
	private ActivityHelper activityHelper;
	public Navigator navigator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The orientation is requested before super.onCreate, so the activity is built in
		// landscape when this flag is set.
		if(Constant.c){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		this.activityHelper = new ActivityHelper(this);
		this.navigator = new Navigator(this.activityHelper);
		Intent intent = this.getIntent();
		if (savedInstanceState != null) {
			// For example, if "fragment_index" was saved as 2, the extra becomes 2 and
			// handleIntent switches to that fragment instead of the default, 0.
			intent.putExtra("switch_to_fragment",
					savedInstanceState.getInt("fragment_index"));
		}

		this.handleIntent(intent);
	}

	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.handleIntent(intent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.navigator.goBack();
			// Returning true consumes the event, so the framework's default back behaviour never
			// runs and the navigator decides alone.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		int di = intent.getIntExtra("switch_to_fragment", 0);
		this.navigator.switchToFragment(di);
    }


	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("fragment_index", BaseFragment.fragmentIndex);
		super.onSaveInstanceState(outState);
	}
}
