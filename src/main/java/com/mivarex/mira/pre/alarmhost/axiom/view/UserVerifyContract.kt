package com.mivarex.mira.pre.alarmhost.axiom.view

/**
 * Contract for the hub login screen; neither side adds members beyond the base contract.
 */
class UserVerifyContract {

    interface Presenter : BaseAxiomContract.Presenter {
    }

    interface View2 : BaseAxiomContract.BaseAxiomView {
    }
}
