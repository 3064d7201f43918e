/*
 * A dialog button listener that only dismisses its dialog; the no-recording notice in
 * PlaybackDownloadActivity uses it.
 */
package com.mivarex.mira.playback.download

import android.content.DialogInterface

internal object NoRecordDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
