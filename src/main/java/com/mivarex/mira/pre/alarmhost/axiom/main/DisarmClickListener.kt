/*
 * Routes a disarm tap. The entry whose subsysId is -1 calls onDisarmAllClick, and any other entry
 * calls onDisarmClick with its own subsysId.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.view.View

import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo

internal class DisarmClickListener(private val adapter: AxiomMainNewAdapter, private val info: SubsysStatusInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        if (info.subsysId == -1) {
            adapter.listener.onDisarmAllClick()
        } else {
            adapter.listener.onDisarmClick(info.subsysId)
        }
    }
}
