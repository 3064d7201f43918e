/*
 * Generated ButterKnife binder that sets the activity's five @BindView fields from the inflated
 * layout and clears them again on unbind.
 */
package com.mivarex.mira.accountmgt.terminalbind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elvoro.iVMS.ui.component.ClearEditText;
import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class TerminalValidateCompleteActivity_ViewBinding implements Unbinder {
  private TerminalValidateCompleteActivity target;

  /**
   * Each lookup is required: findRequiredViewAsType fails when the id is absent or the view has
   * another type, and names the field in its message.
   */
  public TerminalValidateCompleteActivity_ViewBinding(TerminalValidateCompleteActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mValidateHintTv = Utils.findRequiredViewAsType(source, R.id.validate_hint_tv, "field 'mValidateHintTv'", TextView.class);
    target.mCompleteTv = Utils.findRequiredViewAsType(source, R.id.terminal_validate_complete, "field 'mCompleteTv'", TextView.class);
    target.mTerminalVaildateCodeEt = Utils.findRequiredViewAsType(source, R.id.terminal_validate_code_et, "field 'mTerminalVaildateCodeEt'", ClearEditText.class);
    target.mRetryGetCodeTv = Utils.findRequiredViewAsType(source, R.id.retry_get_validate_code, "field 'mRetryGetCodeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TerminalValidateCompleteActivity target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mValidateHintTv = null;
    target.mCompleteTv = null;
    target.mTerminalVaildateCodeEt = null;
    target.mRetryGetCodeTv = null;

    this.target = null;
  }
}
