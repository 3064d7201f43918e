/*
 * Cancel handler for the activation retry alert; clicking only dismisses it and keeps the screen
 * open.
 */
package com.mivarex.mira.add.component.activate

import android.content.DialogInterface

object RetryCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
}
