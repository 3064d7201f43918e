/*
 * Handles a remote-control capability reply that can carry both wireless receiver addresses and
 * keypad addresses. Receivers go straight into the presenter's wirelessRecvInfos and keypads into
 * keypadInfos. On completion the waiting dialog is hidden and the keypads are appended, so the
 * shown list puts the receivers first.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import com.mivarex.mira.pre.alarmhost.axiom.model.WirelessRecvInfo
import com.videogo.pre.http.bean.isapi.RemoteCtrlModeCapResp
import unnamed.AxiomListener

/**
 * 无线遥控器查询回调
 **/
class RemoteCtrlQueryCallback(private val presenter: WirelessRecvListPresenter,view:BaseAxiomContract.BaseAxiomView):AxiomListener<RemoteCtrlModeCapResp?>(view,true){
    override fun onSuccess(o: RemoteCtrlModeCapResp?) {
        val remoteCtrlCapResp =o as RemoteCtrlModeCapResp?
        val wirelessRecvInfos = remoteCtrlCapResp?.RemoteCtrlModeCap?.wirelessRecvAddress?.opt?.map {
            WirelessRecvInfo().apply {
                this.type = WirelessRecvInfo.TYPE_WIRELESS_RECV
                address = it
            }
        }
        val keypadInfos = remoteCtrlCapResp?.RemoteCtrlModeCap?.keypadAddress?.opt?.map {
            WirelessRecvInfo().apply {
                this.type = WirelessRecvInfo.TYPE_KEY_PAD
                address = it
            }
        }?.toMutableList()
        if(wirelessRecvInfos!=null && wirelessRecvInfos.isNotEmpty()){
            presenter.wirelessRecvInfos.addAll(wirelessRecvInfos)
        }
        if(keypadInfos!=null && keypadInfos.isNotEmpty()){
            presenter.keypadInfos.addAll(keypadInfos)
        }
    }

    override fun onComplete() {
        presenter.view.dismissWaitingDialog()
        // Appending keypadInfos here, not in onSuccess, keeps keypads at the end: receivers [1, 2]
        // and keypad [8] show as 1, 2, 8.
        presenter.wirelessRecvInfos.addAll(presenter.keypadInfos)
        presenter.view.showWirelessRecvInfos(presenter.wirelessRecvInfos)
    }
}
