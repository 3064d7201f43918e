/*
 * Dialog click listener whose handler does nothing when pressed.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.content.DialogInterface

internal class NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
