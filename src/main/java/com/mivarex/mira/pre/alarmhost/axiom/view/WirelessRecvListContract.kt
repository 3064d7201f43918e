/*
 * Declares the receiver-list view, adding only list display to the base view, and an empty
 * presenter contract.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import com.mivarex.mira.pre.alarmhost.axiom.model.WirelessRecvInfo

class WirelessRecvListContract {
    interface View2: BaseAxiomContract.BaseAxiomView {
        fun showWirelessRecvInfos(infos: List<WirelessRecvInfo>)
    }

    interface Presenter: BaseAxiomContract.Presenter {

    }
}
