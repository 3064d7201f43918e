/*
 * Fills the @BindView fields of a DetOrDefTypeSelectActivity from a root view and sends clicks on
 * the close icon and the refresh text to its onClick. Those two views are both fields and click
 * targets, so each is found once, cast into its field, and also kept privately for later listener
 * removal. unbind nulls the target and every field and detaches both listeners. A cleared target
 * makes a second unbind throw.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class DetOrDefTypeSelectActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private DetOrDefTypeSelectActivity target;

  /**
   * Private copies of the two clickable views, so their listeners can still be removed after the
   * activity's fields are nulled.
   */
  private View closeIvView;

  private View refreshLoadingTvView;

  public DetOrDefTypeSelectActivity_ViewBinding(final DetOrDefTypeSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
    target.mDetectorTypeLv = Utils.findRequiredViewAsType(source, R.id.detector_type_lv, "field 'mDetectorTypeLv'", ListView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mDetailTv = Utils.findRequiredViewAsType(source, R.id.detail_tv, "field 'mDetailTv'", TextView.class);
    // One lookup serves both the field and the click handler; the text names both for the
    // missing-view error, and castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'mCloseIv' and method 'onClick'");
    target.mCloseIv = Utils.castView(view, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    closeIvView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // then calls the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDetectorDetailLayout = Utils.findRequiredViewAsType(source, R.id.detector_detail, "field 'mDetectorDetailLayout'", RelativeLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    // Same combined field-and-listener pattern as the close icon, here cast to TextView.
    view = Utils.findRequiredView(source, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv' and method 'onClick'");
    target.mRefreshLoadingTv = Utils.castView(view, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
    refreshLoadingTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mMainLoadLayout = Utils.findRequiredViewAsType(source, R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
    target.mMainContentLayout = Utils.findRequiredViewAsType(source, R.id.main_content_layout, "field 'mMainContentLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DetOrDefTypeSelectActivity target = this.target;
    // Fails fast on a second call instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDetectorTypeLv = null;
    target.mNameTv = null;
    target.mDetailTv = null;
    target.mCloseIv = null;
    target.mDetectorDetailLayout = null;
    target.mLoadingLayout = null;
    target.mRefreshLoadingTv = null;
    target.mLoadingFailLayout = null;
    target.mMainLoadLayout = null;
    target.mMainContentLayout = null;

    // Detaching the listeners releases the anonymous objects that hold the activity, even though
    // its fields were nulled just above.
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    refreshLoadingTvView.setOnClickListener(null);
    refreshLoadingTvView = null;
  }
}
