/*
 * Routes a clear tap. The entry whose subsysId is -1 calls onClearAllClick, and any other entry
 * calls onClearClick with its own subsysId.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.view.View

import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo

internal class ClearAlarmClickListener(private val adapter: AxiomMainNewAdapter, private val info: SubsysStatusInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        if (info.subsysId == -1) {
            adapter.listener.onClearAllClick()
        } else {
            adapter.listener.onClearClick(info.subsysId)
        }
    }
}
