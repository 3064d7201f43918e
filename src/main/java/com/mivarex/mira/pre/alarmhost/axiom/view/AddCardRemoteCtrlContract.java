/*
 * Groups the view callbacks for the add card or remote control flow with an empty presenter
 * interface; AddCardRemoteCtrlActivity implements View2, and its showLoading, hideLoading and
 * onCardLimit each close that screen.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.http.bean.isapi.RemoteCtrlInfo;

@Deprecated
public class AddCardRemoteCtrlContract {

    interface View2 extends BaseAxiomContract.BaseAxiomView {

        void showLoading();

        void showError(int errorCode);

        void showCard(CardInfo cardInfo);

        void showRemoteCtrl(RemoteCtrlInfo remoteCtrlInfo);

        void hideLoading();

        void onCardLimit();
    }

    interface Presenter extends BaseAxiomContract.Presenter {

    }

}
