/*
 * Watches the old-password field. While the text is at least 6 characters long, the confirm button
 * is clickable with white text; shorter or empty input makes it unclickable with grey text.
 */
package com.mivarex.mira.devicemgt.safemode;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mivarex.mira.R;

final class CheckOldSafeModeActivity$1
        implements TextWatcher {
    final CheckOldSafeModeActivity owner;


    CheckOldSafeModeActivity$1(CheckOldSafeModeActivity activity) {
        owner = activity;
    }

    public final void afterTextChanged(Editable s) {
        String pwd;
        pwd = s.toString();
        // Because the field is limited to 12 characters, 6 to 12 characters enable confirm; for
        // example, 5 characters keep it disabled.
        if (!TextUtils.isEmpty(pwd) && pwd.length() >= 6) {
            owner.mConfirmBtn.setClickable(true);
            owner.mConfirmBtn.setTextColor(owner.getResources().getColor(R.color.white));
        } else {
            owner.mConfirmBtn.setClickable(false);
            owner.mConfirmBtn.setTextColor(owner.getResources().getColor(R.color.gray_text));
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
