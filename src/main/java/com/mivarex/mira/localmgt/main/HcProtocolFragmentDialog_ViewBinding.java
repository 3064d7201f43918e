/*
 * Routes taps on the agree and cancel buttons to one handler on the dialog, and clears both
 * listeners on unbind.
 */
package com.mivarex.mira.localmgt.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivarex.mira.R;

/**
 * Binding for HcProtocolFragmentDialog (the form ButterKnife's processor gives it): the agree and
 * cancel buttons call onViewClick.
 */
public class HcProtocolFragmentDialog_ViewBinding implements Unbinder {
  private HcProtocolFragmentDialog target;

  private View agreeeBtnView;

  private View cancelView;

  /**
   * Runs on the main thread once the dialog's view exists. A missing id throws here.
   */
  @UiThread
  public HcProtocolFragmentDialog_ViewBinding(final HcProtocolFragmentDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.agreee_btn, "method 'onViewClick'");
    agreeeBtnView = view;
    // Both buttons share onViewClick, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    agreeeBtnView.setOnClickListener(null);
    agreeeBtnView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
