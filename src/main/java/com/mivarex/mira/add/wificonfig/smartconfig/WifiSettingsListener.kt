/*
 * Handles the Wi-Fi button of the no-Wi-Fi dialog: it dismisses the dialog and opens the system
 * Wi-Fi settings. When the user comes back, onResume checks again.
 */
package com.mivarex.mira.add.wificonfig.smartconfig

import android.content.DialogInterface
import android.content.Intent

internal class WifiSettingsListener(private val activity: AutoWifiNetConfigActivity) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.startActivity(Intent("android.settings.WIFI_SETTINGS"))
    }
}
