/*
 * Sets tamper to false on every subsystem entry and rebinds all rows so zoneLoadFailText hides. It
 * then calls onZoneTabClick.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.view.View

internal class ClearZoneAlarmListener(private val adapter: AxiomMainNewAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        for (info in adapter.subsysList) {
            info.tamper = false
        }
        adapter.notifyDataSetChanged()
        adapter.listener.onZoneTabClick()
    }
}
