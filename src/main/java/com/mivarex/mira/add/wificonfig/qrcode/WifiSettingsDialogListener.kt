/*
 * Handles the no-Wi-Fi dialog's positive button by closing the dialog and opening the system Wi-Fi
 * settings. On return, onResume checks the connection again.
 */
package com.mivarex.mira.add.wificonfig.qrcode

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

class WifiSettingsDialogListener(val activity: WiFiQRGenerateActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

}
