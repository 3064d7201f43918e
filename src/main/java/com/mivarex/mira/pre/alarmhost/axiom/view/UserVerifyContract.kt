package com.mivarex.mira.pre.alarmhost.axiom.view

/**
 * Contract for the hub login screen; neither side adds members beyond the base contract.
 */
class UserVerifyContract {

    interface Presenter : BaseAxiomContract.Presenter {
        // Members the presenter overrides and the screen calls (start of the check, log-in button).
        fun reset()

        fun login(userName: String?, password: String?, rememberPassword: Boolean)
    }

    interface View2 : BaseAxiomContract.BaseAxiomView {
    }
}
