/*
 * Binds the title bar, hint text and next button of TerminalValidateCodeGetActivity by resource id
 * and clears them on unbind, as a ButterKnife Unbinder. Each lookup throws if the view is absent
 * or of another type. unbind can run only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.mivarex.mira.accountmgt.terminalbind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class TerminalValidateCodeGetActivity_ViewBinding implements Unbinder {
  private TerminalValidateCodeGetActivity target;

  public TerminalValidateCodeGetActivity_ViewBinding(TerminalValidateCodeGetActivity target,
      View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.terminalValidateHintTv = Utils.findRequiredViewAsType(source, R.id.terminal_validate_hint_tv, "field 'terminalValidateHintTv'", TextView.class);
    target.validateNextTv = Utils.findRequiredViewAsType(source, R.id.terminal_validate_next, "field 'validateNextTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TerminalValidateCodeGetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.terminalValidateHintTv = null;
    target.validateNextTv = null;
  }
}
