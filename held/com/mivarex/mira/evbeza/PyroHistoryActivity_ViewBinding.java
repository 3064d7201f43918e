package com.mivarex.mira.evbeza;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

/**
 * Looks up every bound view in the source view and wires the retry click; each view is required,
 * so a missing id fails at bind time.
 */
public class PyroHistoryActivity_ViewBinding implements Unbinder {
  private PyroHistoryActivity target;

  private View refreshLoadingView;

  public PyroHistoryActivity_ViewBinding(final PyroHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, 2131298769, "field 'mTitleBar'", TitleBar.class);
    target.mHistoryLv = ViewFinder.findRequiredViewAsType(source, R.id.history_lv, "field 'mHistoryLv'", PullToRefreshPinnedSectionListView.class);
    target.mLoadingLayout = ViewFinder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv' and method 'onClick'");
    target.mRefreshLoadingTv = ViewFinder.castView(view, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
    // Kept so that unbind can detach the click listener.
    refreshLoadingView = view;
    // The debouncing listener drops repeated taps, so a double tap does not fire two history
    // reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mLoadingFailLayout = ViewFinder.findRequiredViewAsType(source, R.id.loading_fail, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mMainLoadLayout = ViewFinder.findRequiredViewAsType(source, R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
    target.mMainLayout = ViewFinder.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mNoHistoryLayout = ViewFinder.findRequiredViewAsType(source, R.id.no_history_layout, "field 'mNoHistoryLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PyroHistoryActivity target = this.target;
    // Unbinding twice is an error: the first call clears target, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mHistoryLv = null;
    target.mLoadingLayout = null;
    target.mRefreshLoadingTv = null;
    target.mLoadingFailLayout = null;
    target.mMainLoadLayout = null;
    target.mMainLayout = null;
    target.mNoHistoryLayout = null;

    // Detaching the listener lets the view no longer hold a reference to the activity through the
    // click callback.
    refreshLoadingView.setOnClickListener(null);
    refreshLoadingView = null;
  }
}
