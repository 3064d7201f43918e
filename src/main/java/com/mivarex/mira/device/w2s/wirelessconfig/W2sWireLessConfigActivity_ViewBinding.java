/*
 * Binds the activity's fields to the views of the inflated layout by id, then connects the Wi-Fi
 * change and password copy views to onViewClicked. Both click listeners are debouncing listeners.
 * unbind reverses all of it once: it clears each field and removes each listener.
 */
package com.mivarex.mira.device.w2s.wirelessconfig;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView;
import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class W2sWireLessConfigActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null to mark them cleared.
   */
  private W2sWireLessConfigActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same applies to the field below.
   */
  private View viewChangeWifiTv;

  private View viewCopyWifiPwdTv;

  public W2sWireLessConfigActivity_ViewBinding(final W2sWireLessConfigActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mW2sDesIv = Utils.findRequiredViewAsType(source, R.id.w2s_des_iv, "field 'mW2sDesIv'", ImageView.class);
    target.mW2sAddHint = Utils.findRequiredViewAsType(source, R.id.w2s_add_hint, "field 'mW2sAddHint'", TextView.class);
    target.mWifiInfoLayout = Utils.findRequiredViewAsType(source, R.id.wifi_info_layout, "field 'mWifiInfoLayout'", LinearLayout.class);
    target.mMainContentLayout = Utils.findRequiredViewAsType(source, R.id.main_content_layout, "field 'mMainContentLayout'", LinearLayout.class);
    target.mCurrentWifiTv = Utils.findRequiredViewAsType(source, R.id.current_wifi_tv, "field 'mCurrentWifiTv'", TextView.class);
    // Looked up once and used twice: cast for the field, then given a listener.
    view = Utils.findRequiredView(source, R.id.change_wifi_tv, "field 'mChangeWifiTv' and method 'onViewClicked'");
    target.mChangeWifiTv = Utils.castView(view, R.id.change_wifi_tv, "field 'mChangeWifiTv'", TextView.class);
    viewChangeWifiTv = view;
    // The debouncing listener drops rapid repeat taps, so one tap does not open Wi-Fi settings
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLoadingPb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'mLoadingPb'", ProgressBar.class);
    target.mDeviceInfoLayout = Utils.findRequiredViewAsType(source, R.id.device_info_layout, "field 'mDeviceInfoLayout'", LinearLayout.class);
    target.mWifiNameEt = Utils.findRequiredViewAsType(source, R.id.wifi_name_et, "field 'mWifiNameEt'", AlwaysMarqueeTextView.class);
    target.mWifiPwdEt = Utils.findRequiredViewAsType(source, R.id.wifi_pwd_et, "field 'mWifiPwdEt'", AlwaysMarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.copy_wifi_pwd_tv, "field 'mCopyWifiPwdTv' and method 'onViewClicked'");
    target.mCopyWifiPwdTv = Utils.castView(view, R.id.copy_wifi_pwd_tv, "field 'mCopyWifiPwdTv'", TextView.class);
    viewCopyWifiPwdTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    W2sWireLessConfigActivity target = this.target;
    // A second unbind fails here instead of dereferencing null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mW2sDesIv = null;
    target.mW2sAddHint = null;
    target.mWifiInfoLayout = null;
    target.mMainContentLayout = null;
    target.mCurrentWifiTv = null;
    target.mChangeWifiTv = null;
    target.mLoadingPb = null;
    target.mDeviceInfoLayout = null;
    target.mWifiNameEt = null;
    target.mWifiPwdEt = null;
    target.mCopyWifiPwdTv = null;

    // Clearing the listeners stops the views from keeping the activity reachable through target.
    viewChangeWifiTv.setOnClickListener(null);
    viewChangeWifiTv = null;
    viewCopyWifiPwdTv.setOnClickListener(null);
    viewCopyWifiPwdTv = null;
  }
}
