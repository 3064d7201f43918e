/*
 * Connects AccountMgtActivity's annotated fields and its fingerprint click handler to views in a
 * given layout, and undoes that connection on unbind. The constructor looks up each required view
 * by id and casts it to the field type, and unbind clears those fields and the listener.
 */
package com.mivarex.mira.accountmgt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivarex.mira.R;

import butterknife.internal.Utils;
/**
 * Field and method binding for {@link AccountMgtActivity}.
 */
public class AccountMgtActivity_ViewBinding implements Unbinder {
  private AccountMgtActivity target;

  private View fingerprintVerifyView;

  public AccountMgtActivity_ViewBinding(AccountMgtActivity target, View source) {
    // Kept so unbind can clear the target's fields; null afterwards marks the binding as released.
    this.target = target;

    target.mFingerprintVerifyLayout = Utils.findRequiredViewAsType(source, R.id.fingerprint_verify_layout, "field 'mFingerprintVerifyLayout'", ViewGroup.class);
    View view;
    // Looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.fingerprint_verify_button, "field 'mFingerprintVerifyButton' and method 'onClick'");
    target.mFingerprintVerifyButton = Utils.castView(view, R.id.fingerprint_verify_button, "field 'mFingerprintVerifyButton'", ImageButton.class);
    // Stored so unbind can remove the listener it attaches below.
    fingerprintVerifyView = view;
    // Clicks go through a debouncing listener that forwards them to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClick(clickView);
      }
    });
    target.mFingerprintVerifyPrompt = Utils.findRequiredViewAsType(source, R.id.fingerprint_verify_prompt, "field 'mFingerprintVerifyPrompt'", TextView.class);
    target.mAccountAreaTv = Utils.findRequiredViewAsType(source, R.id.account_area_tv, "field 'mAccountAreaTv'", TextView.class);
    target.mLyLine = Utils.findRequiredViewAsType(source, R.id.unbind_line, "field 'mLyLine'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AccountMgtActivity target = this.target;
    // A second unbind call fails here, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFingerprintVerifyLayout = null;
    target.mFingerprintVerifyButton = null;
    target.mFingerprintVerifyPrompt = null;
    target.mAccountAreaTv = null;
    target.mLyLine = null;

    fingerprintVerifyView.setOnClickListener(null);
    fingerprintVerifyView = null;
  }
}
