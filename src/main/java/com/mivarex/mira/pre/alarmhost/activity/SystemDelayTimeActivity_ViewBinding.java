/*
 * Wires SystemDelayTimeActivity's view fields and click handling for one inflated layout. The
 * constructor looks up every view by id and stores it in the activity's fields. It then gives all
 * five option rows one shared DebouncingOnClickListener that calls onClick with the tapped view.
 * unbind reverses this, removing the listeners first and then nulling the fields.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivarex.mira.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

/**
 * ButterKnife's binding of SystemDelayTimeActivity (the first commit has none for it): the views of
 * its @BindView fields, the four preset rows included, and every option row's click to onClick, as
 * DelayTimeSelectActivity_ViewBinding binds the same layout.
 */
public class SystemDelayTimeActivity_ViewBinding implements Unbinder {
  private SystemDelayTimeActivity target;

  /**
   * The custom row is bound only for its click and has no field on the target, so its view is kept
   * here to be released in unbind.
   */
  private View customLayoutView;

  public SystemDelayTimeActivity_ViewBinding(final SystemDelayTimeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has another view type, and the
    // description string names the field in the message. A layout change therefore fails here at
    // bind time instead of later with a null.
    target.mCustomTimeTv = Utils.findRequiredViewAsType(source, R.id.custom_time_tv, "field 'mCustomTimeTv'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
    target.mFifteenIv = Utils.findRequiredViewAsType(source, R.id.fifteen_iv, "field 'mFifteenIv'", ImageView.class);
    target.mThirtyIv = Utils.findRequiredViewAsType(source, R.id.thirty_iv, "field 'mThirtyIv'", ImageView.class);
    target.mFortyFiveIv = Utils.findRequiredViewAsType(source, R.id.forty_five_iv, "field 'mFortyFiveIv'", ImageView.class);
    target.mSixtyIv = Utils.findRequiredViewAsType(source, R.id.sixty_iv, "field 'mSixtyIv'", ImageView.class);
    target.mCustomIv = Utils.findRequiredViewAsType(source, R.id.custom_iv, "field 'mCustomIv'", ImageView.class);
    target.mFifteenLayout = Utils.findRequiredViewAsType(source, R.id.fifteen_layout, "field 'mFifteenLayout' and method 'onClick'", GroupLayout.class);
    target.mThirtyLayout = Utils.findRequiredViewAsType(source, R.id.thirty_layout, "field 'mThirtyLayout' and method 'onClick'", GroupLayout.class);
    target.mFortyFiveLayout = Utils.findRequiredViewAsType(source, R.id.forty_five_layout, "field 'mFortyFiveLayout' and method 'onClick'", GroupLayout.class);
    target.mSixtyLayout = Utils.findRequiredViewAsType(source, R.id.sixty_layout, "field 'mSixtyLayout' and method 'onClick'", GroupLayout.class);
    customLayoutView = Utils.findRequiredView(source, R.id.custom_layout, "method 'onClick'");
    // One listener serves all five rows, so onClick must tell them apart by the view's id. Because
    // it debounces, a second tap that arrives before the listener re-enables itself on the main
    // thread is dropped.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    };
    target.mFifteenLayout.setOnClickListener(click);
    target.mThirtyLayout.setOnClickListener(click);
    target.mFortyFiveLayout.setOnClickListener(click);
    target.mSixtyLayout.setOnClickListener(click);
    customLayoutView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    SystemDelayTimeActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners are removed before the fields are nulled, because the rows are reached through
    // those same fields.
    target.mFifteenLayout.setOnClickListener(null);
    target.mThirtyLayout.setOnClickListener(null);
    target.mFortyFiveLayout.setOnClickListener(null);
    target.mSixtyLayout.setOnClickListener(null);
    customLayoutView.setOnClickListener(null);
    customLayoutView = null;

    target.mCustomTimeTv = null;
    target.mTitleBar = null;
    target.mFifteenIv = null;
    target.mThirtyIv = null;
    target.mFortyFiveIv = null;
    target.mSixtyIv = null;
    target.mCustomIv = null;
    target.mFifteenLayout = null;
    target.mThirtyLayout = null;
    target.mFortyFiveLayout = null;
    target.mSixtyLayout = null;
  }
}
