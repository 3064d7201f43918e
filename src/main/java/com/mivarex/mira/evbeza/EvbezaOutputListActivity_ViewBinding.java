/*
 * Looks up the activity's title bar and output grid in the source view and stores them in its
 * fields; unbind clears both fields and clears its own target first.
 */
package com.mivarex.mira.evbeza;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
/**
 * Binds the title bar and output grid of EvbezaOutputListActivity.
 */
public class EvbezaOutputListActivity_ViewBinding implements Unbinder {
  private EvbezaOutputListActivity target;

  public EvbezaOutputListActivity_ViewBinding(EvbezaOutputListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEvbezaInputLv = Utils.findRequiredViewAsType(source, R.id.evbeza_output_gv, "field 'mEvbezaInputLv'", GridView.class);
  }

  @Override
  public void unbind() {
    EvbezaOutputListActivity target = this.target;
    // Because target is nulled on the first call, a second unbind always reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEvbezaInputLv = null;
  }
}
