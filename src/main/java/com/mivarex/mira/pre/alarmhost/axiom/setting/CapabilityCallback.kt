/*
 * Receives the repeater capability fetched by RepeaterSettingPresenter.loadDevice. It stores the
 * result on the presenter and in CapabilityCache, keyed by hub id. In onComplete it clears the
 * presenter's loading flag, hides the waiting dialog and runs the refresh that loadDevice held
 * back.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.pre.http.bean.isapi.RepeaterCapabilityResp
import unnamed.AxiomListener
import unnamed.CapabilityCache

internal class CapabilityCallback(
    private val presenter: RepeaterSettingPresenter,
    view: BaseAxiomContract.BaseAxiomView
) : AxiomListener<RepeaterCapabilityResp?>(view, true) {

    override fun onComplete() {
        presenter.capLoading = false
        presenter.view.dismissWaitingDialog()
        presenter.refreshView()
    }

    override fun onSuccess(result: RepeaterCapabilityResp?) {
        presenter.repeaterCap = (result as RepeaterCapabilityResp?)?.RepeaterCap
        CapabilityCache.getInstance().putRepeaterCap(presenter.hubId, presenter.repeaterCap)
    }
}
