/*
 * Re-runs the percent request through UserTransferringDialog, and does nothing once the dialog's
 * view is null.
 */
package com.videogo.widget

/**
 * Posted while the transfer is below 100 %: asks the server for the percent again.
 */
internal class ProgressCheckRunnable(private val dialog: UserTransferringDialog) : Runnable {

  override fun run() {
    if (dialog.view == null) {
      return
    }
    UserTransferringDialog.triggerTransPercentRequest(dialog)
  }

}
