/*
 * Copies each edit of the password field, trimmed, into wifiPassword. It calls onWifiNameChanged
 * because that helper only recomputes the generate button, which depends on both fields.
 */
package com.mivarex.mira.add.wificonfig.qrcode

import android.text.Editable
import android.text.TextWatcher

class WifiPasswordWatcher(val activity: WiFiQRGenerateActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        activity.wifiPassword = s?.toString()?.trim()
        WiFiQRGenerateActivity.onWifiNameChanged(activity);
    }

}
