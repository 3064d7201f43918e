/*
 * Connects ModifyDefendNameActivity's four view fields to their layout views and clears them again
 * on unbind.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;
public class ModifyDefendNameActivity_ViewBinding implements Unbinder {
  private ModifyDefendNameActivity target;

  public ModifyDefendNameActivity_ViewBinding(ModifyDefendNameActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed, and is identified by the field name that describes it.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameText'", EditText.class);
    target.mNameDelButton = Utils.findRequiredViewAsType(source, R.id.name_del, "field 'mNameDelButton'", ImageButton.class);
    target.mInputHintView = Utils.findRequiredViewAsType(source, R.id.input_hint, "field 'mInputHintView'", TextView.class);
  }

  @Override
  public void unbind() {
    ModifyDefendNameActivity target = this.target;
    // Unbinding twice throws. The target is cleared before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mNameText = null;
    target.mNameDelButton = null;
    target.mInputHintView = null;
  }
}
