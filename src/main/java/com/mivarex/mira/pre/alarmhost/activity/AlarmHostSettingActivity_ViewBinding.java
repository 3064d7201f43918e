/*
 * Generated ButterKnife binder for AlarmHostSettingActivity. The constructor looks up each bound
 * id in source, assigns the matching activity field, and wires the three clickable views to
 * target.onClick through DebouncingOnClickListener. unbind reverses this: it nulls the fields,
 * detaches the listeners and drops its own references. It may run only once per binding.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class AlarmHostSettingActivity_ViewBinding implements Unbinder {
  private AlarmHostSettingActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the target
   * fields are cleared.
   */
  private View voicePromptBtnView;

  private View deviceInfoLayoutView;

  private View refreshBtnView;

  public AlarmHostSettingActivity_ViewBinding(final AlarmHostSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // description names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDeviceImage = Utils.findRequiredViewAsType(source, R.id.device_image, "field 'mDeviceImage'", ImageView.class);
    target.mAlarmhostName = Utils.findRequiredViewAsType(source, R.id.alarmhost_name, "field 'mAlarmhostName'", TextView.class);
    // voice_prompt_btn is both a field and a click target, so it is found once, cast for the
    // field, and kept for its listener.
    view = Utils.findRequiredView(source, R.id.voice_prompt_btn, "field 'mVoicePromptBtn' and method 'onClick'");
    target.mVoicePromptBtn = Utils.castView(view, R.id.voice_prompt_btn, "field 'mVoicePromptBtn'", Button.class);
    voicePromptBtnView = view;
    // The debouncing listener ignores further clicks until it resets, then forwards the clicked
    // view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mMainLoadLayout = Utils.findRequiredViewAsType(source, R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
    target.mMainContentLayout = Utils.findRequiredViewAsType(source, R.id.main_content_layout, "field 'mMainContentLayout'", LinearLayout.class);
    target.mNotOnlineLayout = Utils.findRequiredViewAsType(source, R.id.not_online_layout, "field 'mNotOnlineLayout'", TextView.class);
    target.mVoicePromptLayout = Utils.findRequiredViewAsType(source, R.id.voice_prompt_layout, "field 'mVoicePromptLayout'", GroupLayout.class);
    // device_info_layout and refresh_btn have no activity field; they are looked up only to attach
    // click listeners.
    view = Utils.findRequiredView(source, R.id.device_info_layout, "method 'onClick'");
    deviceInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_btn, "method 'onClick'");
    refreshBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AlarmHostSettingActivity target = this.target;
    // target is cleared before the fields, so a second call finds null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDeviceImage = null;
    target.mAlarmhostName = null;
    target.mVoicePromptBtn = null;
    target.mLoadingLayout = null;
    target.mLoadingFailLayout = null;
    target.mMainLoadLayout = null;
    target.mMainContentLayout = null;
    target.mNotOnlineLayout = null;
    target.mVoicePromptLayout = null;

    // Each anonymous listener captures the activity, so detaching them stops the views from
    // keeping it reachable.
    voicePromptBtnView.setOnClickListener(null);
    voicePromptBtnView = null;
    deviceInfoLayoutView.setOnClickListener(null);
    deviceInfoLayoutView = null;
    refreshBtnView.setOnClickListener(null);
    refreshBtnView = null;
  }
}
