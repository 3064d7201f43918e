/*
 * Declares the view and presenter roles for the subsystem-relating screen.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import com.mivarex.mira.pre.alarmhost.axiom.model.SelectSubsysInfo

class RelateSubsysContract {

    interface View2: BaseAxiomContract.BaseAxiomView {
        fun showSubsystems(subsystems: List<SelectSubsysInfo>)

        fun showLoading()
    }

    interface Presenter: BaseAxiomContract.Presenter

}
