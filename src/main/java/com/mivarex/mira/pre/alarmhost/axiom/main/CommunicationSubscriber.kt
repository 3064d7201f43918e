/*
 * Hands a communication status answer to the presenter's view, and does nothing when it has none.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import com.videogo.pre.http.bean.isapi.CommunicationResp

/**
 * Communication answer of a full refresh (RefreshAction mode 3): shown as the hub's network state.
 */
class CommunicationSubscriber(private val presenter: AxiomMainNewPresenter) : AxiomSubscriber<CommunicationResp>(presenter.view) {
    override fun onNext(t: CommunicationResp?) {
        // A null answer or a null CommuniStatus returns before the view is touched.
        val status = t?.CommuniStatus ?: return
        presenter.view.showCommuniStatus(status)
    }
}
