/*
 * Binds the list and title bar of ShareReceiveListActivity and nulls them in unbind(). Both
 * lookups are optional, so a missing view leaves its field null instead of throwing.
 */
package com.mivarex.mira.share;

import android.view.View;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.mivarex.mira.library.view.pulltorefresh.PullToRefreshListView;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class ShareReceiveListActivity_ViewBinding implements Unbinder {
  private ShareReceiveListActivity target;

  public ShareReceiveListActivity_ViewBinding(ShareReceiveListActivity target, View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findOptionalViewAsType(source, R.id.myPullRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.titleBar = Utils.findOptionalViewAsType(source, 2131298769, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    ShareReceiveListActivity target = this.target;
    // The stored target is cleared on the first call, so a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.titleBar = null;
  }
}
