/*
 * ButterKnife binding for CameraSettingActivity. The constructor finds each bound view in the
 * given root by id, checks its type and assigns it to the activity's package-visible field; unbind
 * clears those fields. It must run after the layout is set, which is why ButterKnife.bind is
 * called after setContentView. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.mivarex.mira.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class CameraSettingActivity_ViewBinding implements Unbinder {
  private CameraSettingActivity target;

  public CameraSettingActivity_ViewBinding(CameraSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted field name goes into that message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mBatteryStatus = Utils.findRequiredViewAsType(source, R.id.battery_status, "field 'mBatteryStatus'", TextView.class);
    target.mBatteryManagerLayout = Utils.findRequiredViewAsType(source, R.id.battery_manager_layout, "field 'mBatteryManagerLayout'", LinearLayout.class);
    target.mSignalIntensity = Utils.findRequiredViewAsType(source, R.id.signal_intensity, "field 'mSignalIntensity'", TextView.class);
    target.mSignaLoading = Utils.findRequiredViewAsType(source, R.id.video_mode_loading, "field 'mSignaLoading'", ProgressBar.class);
    target.mSignaFailLayout = Utils.findRequiredViewAsType(source, R.id.video_mode_fail_layout, "field 'mSignaFailLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CameraSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mBatteryStatus = null;
    target.mBatteryManagerLayout = null;
    target.mSignalIntensity = null;
    target.mSignaLoading = null;
    target.mSignaFailLayout = null;
  }
}
