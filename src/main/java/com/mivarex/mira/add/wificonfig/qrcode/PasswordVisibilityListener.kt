/*
 * Switches the password field's masking when the visibility checkbox toggles. Checked masks the
 * text and unchecked shows it plainly. onCreate applies the same mapping for the checkbox's
 * initial state.
 */
package com.mivarex.mira.add.wificonfig.qrcode

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton

import com.mivarex.ys.pub.widget.HikClearEditText

import com.mivarex.mira.R as ResourceIds

class PasswordVisibilityListener(val activity: WiFiQRGenerateActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.findViewById<HikClearEditText>(ResourceIds.id.wifi_password_edittext).transformationMethod = if (isChecked) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
    }
}
