/*
 * Binds the success screen's views. The constructor finds the add and skip buttons in the source
 * view and stores the add button in mAddDeviceBtn. Both buttons get debouncing click listeners
 * that forward to onViewClicked. unbind clears the listeners and references and can run only once.
 */
package com.mivarex.mira.devicelist;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;

import butterknife.internal.Utils;

public class AutoWifiVisitorSuccessActivity_ViewBinding implements Unbinder {
  private AutoWifiVisitorSuccessActivity target;

  private View addDeviceBtnView;

  private View skipBtnView;

  public AutoWifiVisitorSuccessActivity_ViewBinding(final AutoWifiVisitorSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method
    // from this description in its message.
    view = Utils.findRequiredView(source, R.id.add_device_btn, "field 'mAddDeviceBtn' and method 'onViewClicked'");
    target.mAddDeviceBtn = Utils.castView(view, R.id.add_device_btn, "field 'mAddDeviceBtn'", Button.class);
    addDeviceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_btn, "method 'onViewClicked'");
    skipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AutoWifiVisitorSuccessActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddDeviceBtn = null;

    // Removing the listeners stops the buttons from calling into the activity after unbinding.
    addDeviceBtnView.setOnClickListener(null);
    addDeviceBtnView = null;
    skipBtnView.setOnClickListener(null);
    skipBtnView = null;
  }
}
