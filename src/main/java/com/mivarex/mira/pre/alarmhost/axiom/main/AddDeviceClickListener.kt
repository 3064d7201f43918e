/*
 * Forwards a tap on the add-device icon to the adapter's action listener.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.view.View

internal class AddDeviceClickListener(private val adapter: AxiomMainNewAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener.onAddDeviceClick()
    }
}
