/*
 * Turns a card-mode capability reply into keypad entries stored in the presenter's keypadInfos. On
 * completion it hides the waiting dialog, appends those keypads after the presenter's wireless
 * receivers and shows the combined list.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import com.mivarex.mira.pre.alarmhost.axiom.model.WirelessRecvInfo
import com.videogo.pre.http.bean.isapi.CardModeCapResp
import unnamed.AxiomListener

/**
 * 键盘地址查询回调
 **/
class KeypadQueryCallback(private val presenter:WirelessRecvListPresenter, view:BaseAxiomContract.BaseAxiomView):AxiomListener<CardModeCapResp?>(view,true){
    override fun onSuccess(o: CardModeCapResp?) {
        val wirelessRecvCapResp = o as CardModeCapResp?
        val infos = wirelessRecvCapResp?.CardModeCap?.keypadAddress?.opt?.map {
            WirelessRecvInfo().apply {
                this.type = WirelessRecvInfo.TYPE_KEY_PAD
                address = it
            }
        }?.toMutableList()
        // infos is null when the reply or any nested level is missing; both that case and an empty
        // option list leave keypadInfos unchanged.
        if(infos!=null && infos.isNotEmpty()){
            presenter.keypadInfos.addAll(infos)
        }
    }
    override fun onComplete() {
        presenter.view.dismissWaitingDialog()
        presenter.wirelessRecvInfos.addAll(presenter.keypadInfos)
        presenter.view.showWirelessRecvInfos(presenter.wirelessRecvInfos)
    }
}
