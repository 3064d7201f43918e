/*
 * Portrait-only screen that hosts a PyroMessageListFragment in the content container, passing the
 * launching intent's extras along as its arguments.
 */
package com.mivarex.mira.message;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;

public class PyroMessageListActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity);
		// A restored instance already gets its fragment back from saved state, so no second one is
		// added.
		if (savedInstanceState != null) {
			return;
		}
		Intent intent = getIntent();
		Fragment function = new PyroMessageListFragment();
		function.setArguments(intent.getExtras());
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(com.ys.ysplayer.R.id.content_layout, function);
		// Plain commit is fine here because onCreate runs before instance state is saved.
		transaction.commit();
	}
}
