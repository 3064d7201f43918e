/*
 * Binds each SensitivityActivity view field to its id in the source view and clears those fields
 * in unbind. Unlike the microphone screen's binding, it attaches no click listener, so unbind only
 * has fields to null. The target reference doubles as the bound flag: unbind nulls it first and
 * refuses a second call.
 */
package com.mivarex.mira.pre.doorbell;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.mivarex.mira.widget.TrackBarView;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class SensitivityActivity_ViewBinding implements Unbinder {
  private SensitivityActivity target;

  public SensitivityActivity_ViewBinding(SensitivityActivity target, View source) {
    this.target = target;

    // Each lookup throws through ButterKnife's Utils if the id is absent or the view has another
    // type, so a layout missing any of these views fails at bind time rather than later.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    target.mRefreshLoadingTv = Utils.findRequiredViewAsType(source, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mMainLoadLayout = Utils.findRequiredViewAsType(source, R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
    target.leftIv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'leftIv'", ImageView.class);
    target.rightIv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'rightIv'", ImageView.class);
    target.mTrackBar = Utils.findRequiredViewAsType(source, R.id.track_bar, "field 'mTrackBar'", TrackBarView.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.micro_hint_tv, "field 'hintTv'", TextView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_content_layout, "field 'mMainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SensitivityActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind fail at once with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mLoadingLayout = null;
    target.mRefreshLoadingTv = null;
    target.mLoadingFailLayout = null;
    target.mMainLoadLayout = null;
    target.leftIv = null;
    target.rightIv = null;
    target.mTrackBar = null;
    target.hintTv = null;
    target.mMainLayout = null;
  }
}
