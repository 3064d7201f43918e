/*
 * Turns each delayed message from ArmFaultCallback into another arm-fault poll, without showing
 * the waiting dialog again.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

@SuppressLint("HandlerLeak")
class ArmPollHandler(private val presenter: AxiomMainPresenter) : Handler() {

    override fun handleMessage(msg: Message) {
        presenter.pollArmStatus(false)
    }
}
