/*
 * Connects EntraceAlarmActivity's annotated fields and click method to its inflated views. The
 * constructor finds each view by id, failing with a message that names the field when a view is
 * missing or of the wrong type. It gives the four clickable views a debouncing listener that
 * forwards to onViewClicked and keeps references to them. unbind uses those references to remove
 * the listeners, nulls every bound field and may run only once.
 */
package com.mivarex.mira.pre.entraceguard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshListView;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class EntraceAlarmActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private EntraceAlarmActivity target;

  /**
   * This and the next three view fields are kept only so unbind can detach their click listeners.
   */
  private View eventTypeRbView;

  private View filterLayoutView;

  private View timeFilterRbView;

  private View refreshLoadingTvView;

  public EntraceAlarmActivity_ViewBinding(final EntraceAlarmActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.mivarex.mira.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", ExCalendarView.class);
    // A view that is both a field and a click target is looked up first as a plain View, then
    // cast, so the same reference can be stored and given a listener.
    view = Utils.findRequiredView(source, R.id.filter_layout, "field 'mFilterLayout' and method 'onViewClicked'");
    target.mFilterLayout = Utils.castView(view, R.id.filter_layout, "field 'mFilterLayout'", LinearLayout.class);
    filterLayoutView = view;
    // The debouncing listener ignores a click that follows another too quickly, then doClick
    // passes the view on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_filter_rb, "field 'mTimeFilterRb' and method 'onViewClicked'");
    target.mTimeFilterRb = Utils.castView(view, R.id.time_filter_rb, "field 'mTimeFilterRb'", RadioButton.class);
    timeFilterRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.event_type_rb, "field 'mEventTypeRb' and method 'onViewClicked'");
    target.mEventTypeRb = Utils.castView(view, R.id.event_type_rb, "field 'mEventTypeRb'", RadioButton.class);
    eventTypeRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEventListLv = Utils.findRequiredViewAsType(source, R.id.event_list_lv, "field 'mEventListLv'", PullToRefreshListView.class);
    target.mEventTypeListLv = Utils.findRequiredViewAsType(source, R.id.event_type_list_lv, "field 'mEventTypeListLv'", RecyclerView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, com.mivarex.mira.R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    // mFailReasonTv is looked up by R.id.fail_reason_tv, whose R is the import from
    // com.mivarex.mira, as in the annotation.
    target.mFailReasonTv = Utils.findRequiredViewAsType(source, R.id.fail_reason_tv, "field 'mFailReasonTv'", TextView.class);
    view = Utils.findRequiredView(source, com.mivarex.mira.R.id.refresh_tv, "field 'mRefreshLoadingTv' and method 'onViewClicked'");
    target.mRefreshLoadingTv = Utils.castView(view, com.mivarex.mira.R.id.refresh_tv, "field 'mRefreshLoadingTv'", TextView.class);
    refreshLoadingTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, com.mivarex.mira.R.id.failure_layout, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mEntraceNorecordLayout = Utils.findRequiredViewAsType(source, R.id.entrace_norecord_layout, "field 'mEntraceNorecordLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EntraceAlarmActivity target = this.target;
    // A second call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree.
    target.mTitleBar = null;
    target.mCalendarView = null;
    target.mFilterLayout = null;
    target.mTimeFilterRb = null;
    target.mEventTypeRb = null;
    target.mEventListLv = null;
    target.mEventTypeListLv = null;
    target.mLoadingLayout = null;
    target.mFailReasonTv = null;
    target.mRefreshLoadingTv = null;
    target.mLoadingFailLayout = null;
    target.mEntraceNorecordLayout = null;

    // Removing the listeners cuts the link from each view to the activity captured by the
    // anonymous listener classes.
    filterLayoutView.setOnClickListener(null);
    filterLayoutView = null;
    timeFilterRbView.setOnClickListener(null);
    timeFilterRbView = null;
    eventTypeRbView.setOnClickListener(null);
    eventTypeRbView = null;
    refreshLoadingTvView.setOnClickListener(null);
    refreshLoadingTvView = null;
  }
}
