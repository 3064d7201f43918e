/*
 * Declares the language list's presenter type and the view callbacks that LanguageListActivity
 * implements for confirming, listing languages and reporting outcome.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import unnamed.LanguageItem

class LanguageListContact {

    interface Presenter : BaseAxiomContract.Presenter

    interface LanguageListView : BaseAxiomContract.BaseAxiomView {
        fun showLoading()
        fun showLanguages(languages: List<LanguageItem>)
        fun hideLoading()
        fun showSwitchError(code: Int?)
    }
}
