/*
 * Declares the progress screen's presenter and view contracts; the view takes a nullable status
 * and progress.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

class LanguageSwitchProgressContract {
    interface Presenter : BaseAxiomContract.Presenter

    interface View : BaseAxiomContract.BaseAxiomView {
        fun updateProgress(status: Int?, progress: Int?)
    }
}
