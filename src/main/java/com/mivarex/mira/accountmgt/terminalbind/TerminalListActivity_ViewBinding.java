/*
 * Attaches the views of a TerminalListActivity to its fields and later releases them, as a
 * ButterKnife Unbinder. The constructor looks up each view in the given source view by resource id
 * and casts it to the field's type, and a view that is missing or of another type makes the lookup
 * throw with the quoted field name in its message. unbind drops the stored target and nulls every
 * field it set, so the pair must run in order: construct once, unbind once.
 */
package com.mivarex.mira.accountmgt.terminalbind;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshListView;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class TerminalListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks bindings that are already released.
   */
  private TerminalListActivity target;

  public TerminalListActivity_ViewBinding(TerminalListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDatalayout = Utils.findRequiredViewAsType(source, R.id.have_data_ll, "field 'mDatalayout'", RelativeLayout.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'mNoDataLayout'", RelativeLayout.class);
    target.mRetryImageview = Utils.findRequiredViewAsType(source, R.id.retry_iv, "field 'mRetryImageview'", ImageView.class);
    target.mTerminalDeviceCountTv = Utils.findRequiredViewAsType(source, R.id.terminal_device_count_tv, "field 'mTerminalDeviceCountTv'", TextView.class);
    target.mTerminalDeviceDeleteTv = Utils.findRequiredViewAsType(source, R.id.terminal_device_delete_tv, "field 'mTerminalDeviceDeleteTv'", TextView.class);
    target.mTerminalDeviceListview = Utils.findRequiredViewAsType(source, R.id.terminal_device_list, "field 'mTerminalDeviceListview'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    // Taking a local copy and nulling the field before clearing makes a second unbind fail with
    // IllegalStateException rather than touching the activity again.
    TerminalListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDatalayout = null;
    target.mNoDataLayout = null;
    target.mRetryImageview = null;
    target.mTerminalDeviceCountTv = null;
    target.mTerminalDeviceDeleteTv = null;
    target.mTerminalDeviceListview = null;
  }
}
