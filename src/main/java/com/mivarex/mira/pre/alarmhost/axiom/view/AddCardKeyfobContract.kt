/*
 * Declares the two sides of the add card or keyfob flow. AddCardKeyfobActivity implements View2
 * and receives results and errors. AddKeyfobPresenter or AddCardPresenter implements Presenter and
 * receives the user's actions.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import com.mivarex.mira.pre.alarmhost.axiom.model.WirelessRecvInfo
import com.videogo.pre.http.bean.isapi.CardInfo
import com.videogo.pre.http.bean.isapi.RemoteCtrlInfo

class AddCardKeyfobContract {

    interface View2 : BaseAxiomContract.BaseAxiomView {

        fun showLoading()

        fun showError(errorCode: Int)

        fun showCardInfo(cardInfo: CardInfo, isEnable: Boolean)

        fun showRemoteCtrlInfo(remoteCtrlInfo: RemoteCtrlInfo)

        fun hideLoading()
    }

    interface Presenter: BaseAxiomContract.Presenter {

        fun onExit()

        fun setWirelessRecvInfo(wirelessRecvInfo: WirelessRecvInfo?)

        fun saveName(name: String)

        fun setCardType(cardType: String?)
    }
}
