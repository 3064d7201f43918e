/*
 * Binds the delay-time screen's views to the fields of a DelayTimeSelectActivity and wires its
 * five choice rows to the activity's click handler, all taken from one root view. The constructor
 * first fills seven view fields, then finds each row layout, keeps it in a private field and gives
 * it a debounced listener that forwards to target.onClick. unbind undoes this: it clears the
 * target, nulls the activity's fields and detaches every row listener. The target field doubles as
 * the bound flag, so unbind works only once.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class DelayTimeSelectActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, so a null here means the bindings are already
   * cleared.
   */
  private DelayTimeSelectActivity target;

  /**
   * The row views are kept only so that unbind can remove their listeners; the activity has no
   * fields for them.
   */
  private View fifteenLayoutView;

  private View thirtyLayoutView;

  private View fortyFiveLayoutView;

  private View sixtyLayoutView;

  private View customLayoutView;

  public DelayTimeSelectActivity_ViewBinding(final DelayTimeSelectActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id or the view is not of the given
    // class, so the layout must contain all these views.
    target.mCustomTimeTv = Utils.findRequiredViewAsType(source, R.id.custom_time_tv, "field 'mCustomTimeTv'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
    target.mFifteenIv = Utils.findRequiredViewAsType(source, R.id.fifteen_iv, "field 'mFifteenIv'", ImageView.class);
    target.mThirtyIv = Utils.findRequiredViewAsType(source, R.id.thirty_iv, "field 'mThirtyIv'", ImageView.class);
    target.mFortyFiveIv = Utils.findRequiredViewAsType(source, R.id.forty_five_iv, "field 'mFortyFiveIv'", ImageView.class);
    target.mSixtyIv = Utils.findRequiredViewAsType(source, R.id.sixty_iv, "field 'mSixtyIv'", ImageView.class);
    target.mCustomIv = Utils.findRequiredViewAsType(source, R.id.custom_iv, "field 'mCustomIv'", ImageView.class);
    // The quoted text only names the binding in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.fifteen_layout, "method 'onClick'");
    fifteenLayoutView = view;
    // All five rows forward to the same activity method, which must tell them apart by the clicked
    // view's id; the debouncing listener drops a click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thirty_layout, "method 'onClick'");
    thirtyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forty_five_layout, "method 'onClick'");
    fortyFiveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sixty_layout, "method 'onClick'");
    sixtyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_layout, "method 'onClick'");
    customLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DelayTimeSelectActivity target = this.target;
    // A second call to unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomTimeTv = null;
    target.mTitleBar = null;
    target.mFifteenIv = null;
    target.mThirtyIv = null;
    target.mFortyFiveIv = null;
    target.mSixtyIv = null;
    target.mCustomIv = null;

    // Removing each listener drops the anonymous listener that captured the activity, so the views
    // no longer point back to it.
    fifteenLayoutView.setOnClickListener(null);
    fifteenLayoutView = null;
    thirtyLayoutView.setOnClickListener(null);
    thirtyLayoutView = null;
    fortyFiveLayoutView.setOnClickListener(null);
    fortyFiveLayoutView = null;
    sixtyLayoutView.setOnClickListener(null);
    sixtyLayoutView = null;
    customLayoutView.setOnClickListener(null);
    customLayoutView = null;
  }
}
