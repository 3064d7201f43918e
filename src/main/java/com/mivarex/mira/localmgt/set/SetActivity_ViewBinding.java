/*
 * Fills the settings screen's view fields from its layout and sends taps on three switch buttons
 * to its onClick. unbind clears every field and those three listeners, and may run only once. Each
 * lookup throws when its id is missing or its view has the wrong type, so the layout must hold
 * every one of these views. Views bound only as fields get no listener here.
 */
package com.mivarex.mira.localmgt.set;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivarex.mira.R;

/**
 * Field and method binding for {@link SetActivity}. The first commit has no binding for it and its
 * @BindView ids were lost; ids follow the field names. The switches that onCreate does not wire
 * itself (hard decoding, zero channel, tablet mode) are routed to onClick here, as its switch
 * handles them.
 */
public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private SetActivity target;
  /**
   * The three click-bound views, kept so that unbind can take their listeners off.
   */
  private View hardDecodeView;
  private View zeroChannelView;
  private View padVersionView;

  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;
    View view;
    // findRequiredViewAsType casts to the given class. A layout change that turns this row into
    // another type therefore fails at binding, not later.
    target.mMessagePushFollowLayout = Utils.findRequiredViewAsType(source, R.id.message_push_follow_layout, "field 'mMessagePushFollowLayout'", LinearLayout.class);
    // Bound as a plain View, so any view class works here.
    target.mMessagePushFollowNew = Utils.findRequiredViewAsType(source, R.id.message_push_follow_new, "field 'mMessagePushFollowNew'", View.class);
    target.mFlowTvNotice = Utils.findRequiredViewAsType(source, R.id.flow_tv_notice, "field 'mFlowTvNotice'", TextView.class);
    // mUpdateDownloadBtn is only a field. Taps on it are not routed from this binding.
    target.mUpdateDownloadBtn = Utils.findRequiredViewAsType(source, R.id.update_download_btn, "field 'mUpdateDownloadBtn'", ImageButton.class);
    target.mWiFiQRGenerateLayout = Utils.findRequiredViewAsType(source, R.id.wifi_qr_generate_layout, "field 'mWiFiQRGenerateLayout'", LinearLayout.class);
    target.mGenerateQrcodeLayout = Utils.findRequiredViewAsType(source, R.id.generate_qrcode_layout, "field 'mGenerateQrcodeLayout'", LinearLayout.class);
    target.mDataStatisticsLayout = Utils.findRequiredViewAsType(source, R.id.data_statistics_layout, "field 'mDataStatisticsLayout'", LinearLayout.class);
    target.mLoginCountryLayout = Utils.findRequiredViewAsType(source, R.id.login_country_layout, "field 'mLoginCountryLayout'", LinearLayout.class);
    target.mLoginCountryTv = Utils.findRequiredViewAsType(source, R.id.login_country_tv, "field 'mLoginCountryTv'", TextView.class);
    target.mHardDecodeLayout = Utils.findRequiredViewAsType(source, R.id.hard_decode_layout, "field 'mHardDecodeLayout'", LinearLayout.class);
    // One lookup serves both the field and the listener. The description names both, so a missing
    // id says which binding failed.
    view = Utils.findRequiredView(source, R.id.hard_decode_switch_imageview, "field 'mHardDecodeImageView' and method 'onClick'");
    // castView checks that the view already found is an ImageButton before it is stored.
    target.mHardDecodeImageView = Utils.castView(view, R.id.hard_decode_switch_imageview, "field 'mHardDecodeImageView'", ImageButton.class);
    hardDecodeView = view;
    // Debounced, so one quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    // The ViewGroup type lets this row be any container class.
    target.mRecoveryRecentLayout = Utils.findRequiredViewAsType(source, R.id.recovery_recent_layout, "field 'mRecoveryRecentLayout'", ViewGroup.class);
    target.mRecoveryRecentLiveBtn = Utils.findRequiredViewAsType(source, R.id.recovery_recent_live_btn, "field 'mRecoveryRecentLiveBtn'", ImageButton.class);
    target.mHomeDialogModeTag = Utils.findRequiredViewAsType(source, R.id.home_dialog_mode_tag, "field 'mHomeDialogModeTag'", TextView.class);
    target.mHomeDialogModeLayout = Utils.findRequiredViewAsType(source, R.id.home_dialog_mode_layout, "field 'mHomeDialogModeLayout'", LinearLayout.class);
    target.mHomeDialogTv = Utils.findRequiredViewAsType(source, R.id.home_dialog_tv, "field 'mHomeDialogTv'", TextView.class);
    target.mUpdateDownloadTagTv = Utils.findRequiredViewAsType(source, R.id.update_download_tag_tv, "field 'mUpdateDownloadTagTv'", TextView.class);
    target.mUpdateDownloadLayout = Utils.findRequiredViewAsType(source, R.id.update_download_layout, "field 'mUpdateDownloadLayout'", LinearLayout.class);
    // Same pattern as the hard decoding switch: one lookup, a typed field and a debounced click.
    view = Utils.findRequiredView(source, R.id.zero_channel_btn, "field 'mZeroChannelBtn' and method 'onClick'");
    target.mZeroChannelBtn = Utils.castView(view, R.id.zero_channel_btn, "field 'mZeroChannelBtn'", ImageButton.class);
    zeroChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    target.pushConfigTv = Utils.findRequiredViewAsType(source, R.id.push_config_hint_tv, "field 'pushConfigTv'", TextView.class);
    target.mHikSettingLayout = Utils.findRequiredViewAsType(source, R.id.hik_setting_layout, "field 'mHikSettingLayout'", LinearLayout.class);
    // The last of the three click-bound views. All three share the one onClick.
    view = Utils.findRequiredView(source, R.id.pad_version_button, "field 'mPadVersionButton' and method 'onClick'");
    target.mPadVersionButton = Utils.castView(view, R.id.pad_version_button, "field 'mPadVersionButton'", ImageButton.class);
    padVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so that this.target is cleared before the fields are, and any later unbind
    // throws.
    SetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity holds no views of the torn-down layout. A field
    // added in the constructor needs its line here too.
    target.mMessagePushFollowLayout = null;
    target.mMessagePushFollowNew = null;
    target.mFlowTvNotice = null;
    target.mUpdateDownloadBtn = null;
    target.mWiFiQRGenerateLayout = null;
    target.mGenerateQrcodeLayout = null;
    target.mDataStatisticsLayout = null;
    target.mLoginCountryLayout = null;
    target.mLoginCountryTv = null;
    target.mHardDecodeLayout = null;
    target.mHardDecodeImageView = null;
    target.mRecoveryRecentLayout = null;
    target.mRecoveryRecentLiveBtn = null;
    target.mHomeDialogModeTag = null;
    target.mHomeDialogModeLayout = null;
    target.mHomeDialogTv = null;
    target.mUpdateDownloadTagTv = null;
    target.mUpdateDownloadLayout = null;
    target.mZeroChannelBtn = null;
    target.pushConfigTv = null;
    target.mHikSettingLayout = null;
    target.mPadVersionButton = null;

    // Listeners are removed before the stored views are dropped.
    hardDecodeView.setOnClickListener(null);
    hardDecodeView = null;
    zeroChannelView.setOnClickListener(null);
    zeroChannelView = null;
    padVersionView.setOnClickListener(null);
    padVersionView = null;
  }
}
