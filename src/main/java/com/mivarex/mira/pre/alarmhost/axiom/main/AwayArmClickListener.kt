/*
 * Routes an away-arm tap. The entry whose subsysId is -1 calls onAwayAllClick, and any other entry
 * calls onAwayClick with its own subsysId.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.view.View

import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo

internal class AwayArmClickListener(private val adapter: AxiomMainNewAdapter, private val info: SubsysStatusInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        if (info.subsysId == -1) {
            adapter.listener.onAwayAllClick()
        } else {
            adapter.listener.onAwayClick(info.subsysId)
        }
    }
}
