/*
 * Dialog button listener that calls AxiomShareDeleteHolder.deleteDevice for its holder, whatever
 * dialog or button index it receives.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.content.DialogInterface

class ConfirmDeleteListener(private val mHolder: AxiomShareDeleteHolder):DialogInterface.OnClickListener{
    override fun onClick(di: DialogInterface?, i: Int) {
        AxiomShareDeleteHolder.deleteDevice(mHolder)
    }

}
