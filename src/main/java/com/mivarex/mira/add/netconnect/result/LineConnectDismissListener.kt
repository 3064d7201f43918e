/*
 * Stateless shared dialog button listener that only dismisses the dialog; a null dialog is
 * ignored.
 */
package com.mivarex.mira.add.netconnect.result

import android.content.DialogInterface

internal object LineConnectDismissListener: DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
