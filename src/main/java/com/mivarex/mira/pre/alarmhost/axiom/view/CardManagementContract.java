/*
 * Pairs the card list view, which shows either cards or a load-failure state, with its presenter
 * contract.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.pre.http.bean.isapi.CardInfo;

import java.util.List;

public class CardManagementContract {
    interface CardView extends BaseAxiomContract.BaseAxiomView {
        void showCards(List<CardInfo> cards);

        void showLoading();
    }

    interface Presenter extends BaseAxiomContract.Presenter {

    }
}
