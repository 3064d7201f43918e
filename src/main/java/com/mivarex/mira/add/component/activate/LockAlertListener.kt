/*
 * Confirm handler for the device-locked alert; clicking only dismisses the dialog.
 */
package com.mivarex.mira.add.component.activate

import android.content.DialogInterface

object LockAlertListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
}
