/*
 * Sets remainMode to 2 on the bound entry and rebinds all rows, so that card shows its device tab.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.view.View

import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo

internal class SetExtDeviceModeListener(private val adapter: AxiomMainNewAdapter, private val info: SubsysStatusInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        info.remainMode = 2
        adapter.notifyDataSetChanged()
    }
}
