/*
 * Positive-button handler for the ABCDEF rejection alert; clicking only dismisses it.
 */
package com.mivarex.mira.add.component.activate

import android.content.DialogInterface

object AbcdefAlertListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
}
