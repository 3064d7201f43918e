/*
 * Binds the input list screen's list view and title bar into the activity, and nulls both in
 * unbind. unbind throws if called twice, because the first call clears the target reference.
 */
package com.mivarex.mira.evbeza;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class EvbezaInputListActivity_ViewBinding implements Unbinder {
  private EvbezaInputListActivity target;

  public EvbezaInputListActivity_ViewBinding(EvbezaInputListActivity target, View source) {
    this.target = target;

    target.mInputLv = Utils.findRequiredViewAsType(source, R.id.evbeza_input_lv, "field 'mInputLv'", ListView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, 2131298769, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    EvbezaInputListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputLv = null;
    target.mTitleBar = null;
  }
}
