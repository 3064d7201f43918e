/*
 * Base presenter for hub screens. executeRequest calls LogoutManager.scheduleAutoLogout before
 * every subscribeAsync, so each request also reschedules the automatic logout.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import com.mivarex.mira.pre.alarmhost.axiom.util.LogoutManager
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.app.BasePresenter
import rx.Observable
open class BaseAxiomPresenter(
    view: BaseAxiomContract.BaseAxiomView
) : BasePresenter(view) {

    fun <T> executeRequest(observable: Observable<T>, subscriber: AxiomSubscriber<T>) {
        LogoutManager.getInstance().scheduleAutoLogout()
        subscribeAsync(observable, subscriber)
    }
}
