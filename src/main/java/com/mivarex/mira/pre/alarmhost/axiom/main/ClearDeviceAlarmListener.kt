/*
 * Sets alarm to false on every subsystem entry and rebinds all rows so deviceLoadFailText hides.
 * It then calls onDeviceTabClick.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.view.View

internal class ClearDeviceAlarmListener(private val adapter: AxiomMainNewAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        for (info in adapter.subsysList) {
            info.alarm = false
        }
        adapter.notifyDataSetChanged()
        adapter.listener.onDeviceTabClick()
    }
}
