/*
 * Declares the password-change presenter and view contracts on top of the base Axiom contracts.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

class ChangePwdContract {

    interface Presenter : BaseAxiomContract.Presenter

    interface ChangePwdView : BaseAxiomContract.BaseAxiomView

}
