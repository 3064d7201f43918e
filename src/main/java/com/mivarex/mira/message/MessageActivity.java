/*
 * Portrait-only screen opened through the router path that hosts a MessageFragment, handing it the
 * launching intent's extras as fragment arguments.
 */
package com.mivarex.mira.message;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;

@Route(path = "/main/message")
public class MessageActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity);
		// On recreation the fragment manager restores the fragment added earlier, so adding
		// another here would stack a duplicate.
		if (savedInstanceState != null) {
			return;
		}
		Intent intent = getIntent();
		Fragment function = new MessageFragment();
		function.setArguments(intent.getExtras());
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(com.ys.ysplayer.R.id.content_layout, function);
		// Unlike commit, this does not throw if state has already been saved.
		transaction.commitAllowingStateLoss();
	}

}
