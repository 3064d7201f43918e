/*
 * Sets remainMode to 1 on the bound entry and rebinds all rows, so that card shows its zone tab.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.view.View

import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo

internal class SetZoneModeListener(private val adapter: AxiomMainNewAdapter, private val info: SubsysStatusInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        info.remainMode = 1
        adapter.notifyDataSetChanged()
    }
}
