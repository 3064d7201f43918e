/*
 * Groups the view and presenter interfaces for the arm-progress screen on top of the base Axiom
 * contract.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

class ArmProcessContract {
    interface ArmProcessView : BaseAxiomContract.BaseAxiomView {
        fun showLoading()
        fun showCountdown(seconds: Int)
        fun showStatus(status: String)
    }

    interface Presenter : BaseAxiomContract.Presenter
}
