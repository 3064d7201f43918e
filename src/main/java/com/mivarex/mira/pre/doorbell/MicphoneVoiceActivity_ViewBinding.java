/*
 * Binds MicphoneVoiceActivity's annotated fields to views found in a source view and wires the
 * refresh text's click to onClick, then undoes both in unbind. The constructor must run before the
 * activity touches any of its view fields. unbind may be called once, and a null target reference
 * marks it as already done.
 */
package com.mivarex.mira.pre.doorbell;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.mivarex.mira.widget.TrackBarView;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class MicphoneVoiceActivity_ViewBinding implements Unbinder {
  private MicphoneVoiceActivity target;
  /**
   * Kept so that unbind can detach the click listener, since the activity's own field is cleared
   * and would lose the reference.
   */
  private View refreshLoadingView;

  public MicphoneVoiceActivity_ViewBinding(MicphoneVoiceActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    // Looked up as a plain view first because it serves both as a field and as the click source; a
    // missing id or a wrong type makes ButterKnife's Utils throw instead of leaving a null field.
    View refreshView = Utils.findRequiredView(source, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv' and method 'onClick'");
    target.mRefreshLoadingTv = Utils.castView(refreshView, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
    refreshLoadingView = refreshView;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap sends one refresh request.
    refreshView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mMainLoadLayout = Utils.findRequiredViewAsType(source, R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_content_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mTrackBar = Utils.findRequiredViewAsType(source, R.id.track_bar, "field 'mTrackBar'", TrackBarView.class);
    target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'mLeftIv'", ImageView.class);
    target.mRightIv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'mRightIv'", ImageView.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.micro_hint_tv, "field 'mHintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MicphoneVoiceActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mLoadingLayout = null;
    target.mRefreshLoadingTv = null;
    target.mLoadingFailLayout = null;
    target.mMainLoadLayout = null;
    target.mMainLayout = null;
    target.mTrackBar = null;
    target.mLeftIv = null;
    target.mRightIv = null;
    target.mHintTv = null;

    // Removing the listener drops the hold it has on the activity through target.
    refreshLoadingView.setOnClickListener(null);
    refreshLoadingView = null;
  }
}
