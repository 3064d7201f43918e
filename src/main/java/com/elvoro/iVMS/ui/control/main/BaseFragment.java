/*
 * Base for the app's navigable fragments, hosted by RootActivity and driven by a
 * FragmentController that is handed over through setController. When registered as a touch
 * listener, it hides the soft keyboard on a press. The static fragmentIndex is shared by all
 * instances, and RootActivity saves it so it can restore the current page.
 */
package com.elvoro.iVMS.ui.control.main;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import unnamed.FragmentController;
import unnamed.Navigator;

public abstract class BaseFragment extends Fragment implements View.OnTouchListener, Navigator.NavigablePage {
	/**
	 * One value shared by all fragments; RootActivity stores it in its saved state under
	 * "fragment_index".
	 */
	public static int fragmentIndex;
	private PowerManager powerManager;
	protected FragmentController controller;

	public abstract void onBackPressed();

	public void onCreate(Bundle savedInstanceState) {
		// The cast only works when the host activity is the RootActivity from this package.
		this.powerManager = (PowerManager) ((RootActivity) getActivity()).getSystemService(Context.POWER_SERVICE);
		super.onCreate(savedInstanceState);
	}

	public boolean onTouch(View v, MotionEvent e) {
		InputMethodManager imm = (InputMethodManager) ((RootActivity) this.getActivity())
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Action 0 is ACTION_DOWN, so the keyboard hides only when a press starts, and only if
		// some focused view has a window token.
		if (e.getAction() == 0
				&& ((RootActivity) this.getActivity()).getCurrentFocus() != null
				&& ((RootActivity) this.getActivity()).getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(((RootActivity) this.getActivity()).getCurrentFocus().getWindowToken(), 2);
		}

		// Returning false leaves the touch unconsumed, so the view still gets its normal handling.
		return false;
	}

	public final void setController(FragmentController fragmentController) {
		this.controller = fragmentController;
	}

}
