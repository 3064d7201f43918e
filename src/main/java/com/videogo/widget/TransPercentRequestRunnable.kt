/*
 * Dismissing with state loss allowed lets it run even after the host saved its state; the listener
 * is called afterwards, and only if set.
 */
package com.videogo.widget

/**
 * Posted once the transfer reached 100 %: closes the dialog and hands over to the caller, whose
 * listener makes the new request (login, refresh) through onTransferCancel.
 */
internal class TransPercentRequestRunnable(private val dialog: UserTransferringDialog) : Runnable {

  override fun run() {
    dialog.dismissAllowingStateLoss()
    dialog.listener?.onTransferCancel()
  }

}
