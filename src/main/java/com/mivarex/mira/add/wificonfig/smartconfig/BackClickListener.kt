/*
 * Handles the cancel button of the no-Wi-Fi dialog: it dismisses the dialog, then clicks the
 * activity's back button, which leaves through onBackPressed.
 */
package com.mivarex.mira.add.wificonfig.smartconfig

import android.content.DialogInterface
import android.widget.Button

import com.mivarex.mira.R as ResourceIds

internal class BackClickListener(private val activity: AutoWifiNetConfigActivity) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.findViewById<Button>(ResourceIds.id.btnBack).performClick()
    }
}
