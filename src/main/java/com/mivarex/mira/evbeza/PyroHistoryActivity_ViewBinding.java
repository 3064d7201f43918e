/*
 * Binds the history screen's eight views into the activity and wires a click on the retry text to
 * the activity's onClick. The click goes through ButterKnife's DebouncingOnClickListener, which
 * ignores clicks that follow too quickly. The clicked view is kept in a field so unbind can detach
 * the listener after nulling the activity's fields. unbind throws if called again, because the
 * first call clears the target.
 */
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

import butterknife.internal.Utils;

public class PyroHistoryActivity_ViewBinding implements Unbinder {
  private PyroHistoryActivity target;

  private View refreshLoadingView;

  /**
   * target is final so the anonymous click listener below can call it.
   */
  public PyroHistoryActivity_ViewBinding(final PyroHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, 2131298769, "field 'mTitleBar'", TitleBar.class);
    target.mHistoryLv = Utils.findRequiredViewAsType(source, R.id.history_lv, "field 'mHistoryLv'", PullToRefreshPinnedSectionListView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    // findRequiredView followed by castView is used here instead of findRequiredViewAsType,
    // because the plain view is also needed to attach the listener. The description names both the
    // field and the method so that a failure reports both.
    view = Utils.findRequiredView(source, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv' and method 'onClick'");
    target.mRefreshLoadingTv = Utils.castView(view, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
    refreshLoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mMainLoadLayout = Utils.findRequiredViewAsType(source, R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mNoHistoryLayout = Utils.findRequiredViewAsType(source, R.id.no_history_layout, "field 'mNoHistoryLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PyroHistoryActivity target = this.target;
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

    // Removing the listener drops the anonymous listener's reference to the activity, so the view
    // no longer points back to it.
    refreshLoadingView.setOnClickListener(null);
    refreshLoadingView = null;
  }
}
