/*
 * Handles the cancel button of the no-Wi-Fi dialog by closing the dialog, hiding the keyboard and
 * then finishing the activity.
 */
package com.mivarex.mira.add.wificonfig.qrcode

import android.content.DialogInterface

class CancelDialogListener(val activity : WiFiQRGenerateActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        WiFiQRGenerateActivity.hideKeyboard(activity)
        activity.finish()
    }

}
