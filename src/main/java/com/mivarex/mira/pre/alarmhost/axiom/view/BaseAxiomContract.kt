/*
 * Base view and presenter interfaces for Axiom screens, built on the shared BaseContract.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import com.videogo.app.BaseContract

class BaseAxiomContract {
    interface BaseAxiomView : BaseContract.View

    interface Presenter : BaseContract.Presenter
}
