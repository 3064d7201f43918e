/*
 * Shows or hides the Wi-Fi password when the checkbox changes. A checked box masks the text and an
 * unchecked one shows it, the same mapping onCreate uses.
 */
package com.mivarex.mira.add.wificonfig.smartconfig

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton

import com.mivarex.ys.pub.widget.HikClearEditText

import com.mivarex.mira.R as ResourceIds

internal class PasswordToggleListener(private val activity: AutoWifiNetConfigActivity) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val edtPassword = activity.findViewById<HikClearEditText>(ResourceIds.id.edtPassword)
        edtPassword.transformationMethod =
            if (isChecked) PasswordTransformationMethod.getInstance() else
                HideReturnsTransformationMethod.getInstance()

        // Puts the cursor back at the end of the text after the switch. For example, an
        // 8-character password gives setSelection(8).
        activity.findViewById<HikClearEditText>(ResourceIds.id.edtPassword).setSelection(activity.findViewById<HikClearEditText>(
            ResourceIds.id.edtPassword
        ).text.toString().length)
    }

}
