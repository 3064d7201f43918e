/*
 * Keeps the device-password verify button enabled only while the HC server password field passes
 * isValidPassword, rechecked after each edit.
 */
package com.mivarex.mira.add.component.activate

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

import com.mivarex.ys.pub.widget.UnionEditText

import com.mivarex.mira.R

class HcServerPwdWatcher(private val activity: ActivateActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * Uses the untrimmed text and only a minimum of 8. The click handler later trims and also caps
     * at 16, so 20 characters enable the button but are rejected with a toast.
     */
    override fun afterTextChanged(s: Editable) {
        activity.findViewById<Button>(R.id.device_pwd_verify_Btn)!!
            .isEnabled = ActivateActivity.isValidPassword(activity.findViewById<UnionEditText>(R.id.et_openHCServer)!!.text.toString())
    }
}
