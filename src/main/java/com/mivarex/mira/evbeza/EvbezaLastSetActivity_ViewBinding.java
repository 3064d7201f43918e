/*
 * Binds the title bar and list view of the final arming screen into the activity's fields, failing
 * at bind time if either is missing from the layout. unbind nulls them and throws on a second
 * call, since it clears the target first.
 */
package com.mivarex.mira.evbeza;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class EvbezaLastSetActivity_ViewBinding implements Unbinder {
  private EvbezaLastSetActivity target;

  public EvbezaLastSetActivity_ViewBinding(EvbezaLastSetActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, 2131298769, "field 'mTitleBar'", TitleBar.class);
    target.mLastLv = Utils.findRequiredViewAsType(source, R.id.operate_lv, "field 'mLastLv'", ListView.class);
  }

  @Override
  public void unbind() {
    EvbezaLastSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mLastLv = null;
  }
}
