/*
 * A dialog button listener that only dismisses its dialog; the low-storage notice in
 * PlaybackDownloadActivity uses it.
 */
package com.mivarex.mira.playback.download

import android.content.DialogInterface

internal object NoSpaceDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
