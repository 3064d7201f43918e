/*
 * Binds seven views of a VerifyUserOneActivity out of a root view in the constructor and sets them
 * back to null in unbind(). Each lookup is required, so a view that is missing or has the wrong
 * type makes construction throw. The stored target doubles as the bound state: unbind() clears it
 * first, so only the first call succeeds and any later call throws.
 */
package com.mivarex.mira.evbeza;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.CommonEditText;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class VerifyUserOneActivity_ViewBinding implements Unbinder {
  private VerifyUserOneActivity target;

  public VerifyUserOneActivity_ViewBinding(VerifyUserOneActivity target, View source) {
    this.target = target;

    // Some ids are raw numbers and others are R.id constants; both go through the same required
    // lookup, and the quoted field name is only used in the error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, 2131298769, "field 'mTitleBar'", TitleBar.class);
    target.mTvUsercodeHint = Utils.findRequiredViewAsType(source, R.id.tv_usercode_hint, "field 'mTvUsercodeHint'", TextView.class);
    target.mUsercodeNameEt = Utils.findRequiredViewAsType(source, 2131298993, "field 'mUsercodeNameEt'", CommonEditText.class);
    target.mPwdHintTv = Utils.findRequiredViewAsType(source, R.id.pwd_hint_tv, "field 'mPwdHintTv'", TextView.class);
    target.mPwdNameEt = Utils.findRequiredViewAsType(source, 2131298106, "field 'mPwdNameEt'", CommonEditText.class);
    target.mLySavePwd = Utils.findRequiredViewAsType(source, 2131297671, "field 'mLySavePwd'", LinearLayout.class);
    target.mIvSavePwd = Utils.findRequiredViewAsType(source, 2131297432, "field 'mIvSavePwd'", ImageView.class);
  }

  @Override
  public void unbind() {
    VerifyUserOneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the fields is what makes a repeated unbind() hit the check
    // above instead of nulling the fields again.
    this.target = null;

    target.mTitleBar = null;
    target.mTvUsercodeHint = null;
    target.mUsercodeNameEt = null;
    target.mPwdHintTv = null;
    target.mPwdNameEt = null;
    target.mLySavePwd = null;
    target.mIvSavePwd = null;
  }
}
