package com.mivarex.mira.pre.alarmhost.axiom.view

/**
 * Declares the view and presenter roles for a subsystem list screen with click handling.
 */
class SubSystemContract {

    interface View2 : BaseAxiomContract.BaseAxiomView {
        fun showSubsystems(subsystems: List<String>, supportEnterExit: Boolean)

        fun showSubsystemName(name: String)
    }

    interface Presenter : BaseAxiomContract.Presenter {
        fun onClick(id: Int)
    }

}
