/*
 * Copies each edit of the name field, trimmed, into wifiName and then recomputes the generate
 * button. setText calls from the activity pass through here too.
 */
package com.mivarex.mira.add.wificonfig.qrcode

import android.text.Editable
import android.text.TextWatcher

class WifiNameWatcher(val activity: WiFiQRGenerateActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        activity.wifiName = s?.toString()?.trim()
        WiFiQRGenerateActivity.onWifiNameChanged(activity)
    }
}
