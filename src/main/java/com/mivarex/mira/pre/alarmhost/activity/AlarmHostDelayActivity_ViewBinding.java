/*
 * Wires the delay activity's views. It finds both delay rows, stores each in the activity's field
 * and in its own field, and routes their clicks to the activity's onClick. It then finds the two
 * value labels and the title bar. unbind clears the activity's fields, detaches the click
 * listeners and throws if called a second time.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AlarmHostDelayActivity_ViewBinding implements Unbinder {
  private AlarmHostDelayActivity target;

  /**
   * Kept here so unbind can remove the click listener even after the activity's field is cleared.
   */
  private View enterDelayView;

  private View exitDelayView;

  public AlarmHostDelayActivity_ViewBinding(AlarmHostDelayActivity target, View source) {
    this.target = target;

    View view;
    // The row is looked up once and cast to LinearLayout for the field, and the same view then
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.enter_delay_layout, "field 'mEnterDelayLayout' and method 'onClick'");
    target.mEnterDelayLayout = Utils.findRequiredViewAsType(view, R.id.enter_delay_layout, "field 'mEnterDelayLayout'", LinearLayout.class);
    enterDelayView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap does
    // not start the setting screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_delay_layout, "field 'mExitDelayLayout' and method 'onClick'");
    target.mExitDelayLayout = Utils.findRequiredViewAsType(view, R.id.exit_delay_layout, "field 'mExitDelayLayout'", LinearLayout.class);
    exitDelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mEnterDelayValueTv = Utils.findRequiredViewAsType(source, R.id.enter_delay_value_tv, "field 'mEnterDelayValueTv'", TextView.class);
    target.mExitDelayValueTv = Utils.findRequiredViewAsType(source, R.id.exit_delay_value_tv, "field 'mExitDelayValueTv'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    AlarmHostDelayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnterDelayLayout = null;
    target.mExitDelayLayout = null;
    target.mEnterDelayValueTv = null;
    target.mExitDelayValueTv = null;
    target.mTitleBar = null;

    // Removing the listeners stops later clicks from reaching the unbound activity.
    enterDelayView.setOnClickListener(null);
    enterDelayView = null;
    exitDelayView.setOnClickListener(null);
    exitDelayView = null;
  }
}
