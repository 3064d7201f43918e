/*
 * Binds EvbezaSetting's views and attaches a DebouncingOnClickListener to each of the five
 * clickable views, each forwarding the click to target.onClick. The delete button's listener also
 * calls target.onViewClicked afterwards. The clickable views are kept in fields so unbind can
 * detach their listeners after nulling the activity's view fields; a second unbind throws.
 */
package com.mivarex.mira.evbeza;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

/**
 * Binds the settings views and sends clicks to EvbezaSetting.onClick.
 */
public class EvbezaSetting_ViewBinding implements Unbinder {
  private EvbezaSetting target;

  /**
   * These five fields exist only so unbind can remove the listeners set in the constructor.
   */
  private View deviceInfoLayoutView;
  private View historyLayoutView;
  private View lastArmLayoutView;
  private View aboutLayoutView;
  private View deleteDeviceView;

  public EvbezaSetting_ViewBinding(EvbezaSetting target, View source) {
    this.target = target;

    View view;
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    // findRequiredView throws when the id is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.device_info_layout, "field 'mDeviceInfoLayout' and method 'onClick'");
    target.mDeviceInfoLayout = Utils.castView(view, R.id.device_info_layout, "field 'mDeviceInfoLayout'", LinearLayout.class);
    deviceInfoLayoutView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDeviceSerialTv = Utils.findRequiredViewAsType(source, R.id.device_serial_tv, "field 'mDeviceSerialTv'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.history_layout, "field 'mHistoryLayout' and method 'onClick'");
    target.mHistoryLayout = Utils.castView(view, R.id.history_layout, "field 'mHistoryLayout'", LinearLayout.class);
    historyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.last_arm_layout, "field 'mLastArmLayout' and method 'onClick'");
    target.mLastArmLayout = Utils.castView(view, R.id.last_arm_layout, "field 'mLastArmLayout'", LinearLayout.class);
    lastArmLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_layout, "field 'mAboutLayout' and method 'onClick'");
    target.mAboutLayout = Utils.castView(view, R.id.about_layout, "field 'mAboutLayout'", LinearLayout.class);
    aboutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_device, "field 'mDeleteDevice', method 'onClick', and method 'onViewClicked'");
    target.mDeleteDevice = Utils.castView(view, R.id.delete_device, "field 'mDeleteDevice'", Button.class);
    deleteDeviceView = view;
    // onClick runs first, so the delete menu is shown before the empty onViewClicked is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EvbezaSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.mDeviceName = null;
    target.mDeviceInfoLayout = null;
    target.mDeviceSerialTv = null;
    target.mTitleBar = null;
    target.mHistoryLayout = null;
    target.mLastArmLayout = null;
    target.mAboutLayout = null;
    target.mDeleteDevice = null;

    // The listeners capture target, so detaching them stops the views from holding the activity.
    deviceInfoLayoutView.setOnClickListener(null);
    deviceInfoLayoutView = null;
    historyLayoutView.setOnClickListener(null);
    historyLayoutView = null;
    lastArmLayoutView.setOnClickListener(null);
    lastArmLayoutView = null;
    aboutLayoutView.setOnClickListener(null);
    aboutLayoutView = null;
    deleteDeviceView.setOnClickListener(null);
    deleteDeviceView = null;
  }
}
