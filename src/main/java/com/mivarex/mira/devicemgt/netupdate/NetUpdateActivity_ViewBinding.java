package com.mivarex.mira.devicemgt.netupdate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

/**
 * Binding for NetUpdateActivity (the form ButterKnife's processor gives its @BindView fields and
 * the @OnClick of the upgrade button).
 */
public class NetUpdateActivity_ViewBinding implements Unbinder {
  private NetUpdateActivity target;

  private View updateBtnView;

  @UiThread
  public NetUpdateActivity_ViewBinding(NetUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetUpdateActivity_ViewBinding(final NetUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.update_title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mCurrentVersionTv = Utils.findRequiredViewAsType(source, R.id.current_version_tv, "field 'mCurrentVersionTv'", TextView.class);
    target.mNewVersionTv = Utils.findRequiredViewAsType(source, R.id.new_version_tv, "field 'mNewVersionTv'", TextView.class);
    target.mDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'mDeviceNameTv'", TextView.class);
    target.mUpdateDescTv = Utils.findRequiredViewAsType(source, R.id.update_desc_tv, "field 'mUpdateDescTv'", TextView.class);
    target.mUpdateFailDescTv = Utils.findRequiredViewAsType(source, R.id.update_fail_desc_tv, "field 'mUpdateFailDescTv'", TextView.class);
    target.mUpdateStatusTv = Utils.findRequiredViewAsType(source, R.id.update_status_tv, "field 'mUpdateStatusTv'", TextView.class);
    target.mUdpatePb = Utils.findRequiredViewAsType(source, R.id.update_pb, "field 'mUdpatePb'", ProgressBar.class);
    target.mRebotingTv = Utils.findRequiredViewAsType(source, R.id.rebooting_tv, "field 'mRebotingTv'", TextView.class);
    target.mUpdateWarningTv = Utils.findRequiredViewAsType(source, R.id.device_upgrade_warning, "field 'mUpdateWarningTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_btn, "field 'mUpdateBtn' and method 'onViewClicked'");
    target.mUpdateBtn = Utils.castView(view, R.id.update_btn, "field 'mUpdateBtn'", Button.class);
    updateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mUpdatePrepareLayout = Utils.findRequiredViewAsType(source, R.id.update_prepare_layout, "field 'mUpdatePrepareLayout'", LinearLayout.class);
    target.mUpdateingLayout = Utils.findRequiredViewAsType(source, R.id.upgrade_layout, "field 'mUpdateingLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mCurrentVersionTv = null;
    target.mNewVersionTv = null;
    target.mDeviceNameTv = null;
    target.mUpdateDescTv = null;
    target.mUpdateFailDescTv = null;
    target.mUpdateStatusTv = null;
    target.mUdpatePb = null;
    target.mRebotingTv = null;
    target.mUpdateWarningTv = null;
    target.mUpdateBtn = null;
    target.mUpdatePrepareLayout = null;
    target.mUpdateingLayout = null;

    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
  }
}
