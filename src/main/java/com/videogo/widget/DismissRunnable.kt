/*
 * Runnable that stops the transfer progress bar's indeterminate animation, dismisses the dialog
 * allowing state loss, then notifies any listener.
 */
package com.videogo.widget

import android.widget.ProgressBar
import com.mivarex.mira.R

internal class DismissRunnable(private val dialog: UserTransferringDialog, private val code: Int) : Runnable {

  override fun run() {
    dialog.view!!.findViewById<ProgressBar>(R.id.transferring_progress)
        .isIndeterminate = false
    dialog.dismissAllowingStateLoss()
    dialog.listener?.onTransferDone()
  }

}
