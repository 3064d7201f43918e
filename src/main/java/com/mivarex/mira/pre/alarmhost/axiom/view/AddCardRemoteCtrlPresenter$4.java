/*
 * Callback for a request that adds a card, with the same error path as the remote-control
 * callback. On success it shows a card-added toast, records the presenter's pending card in the
 * hub data cache and refreshes the view. It reads its state from the owning presenter.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler;
import com.videogo.exception.BaseException;

import unnamed.AxiomListener;
import unnamed.AxiomHubDataManager;

final class AddCardRemoteCtrlPresenter$4 extends AxiomListener {
    final AddCardRemoteCtrlPresenter presenter;

    AddCardRemoteCtrlPresenter$4(AddCardRemoteCtrlPresenter addCardRemoteCtrlPresenter, BaseAxiomContract.BaseAxiomView baseAxiomView) {
        super(baseAxiomView);
        this.presenter = addCardRemoteCtrlPresenter;
    }

    @Override
    public void handleError(Throwable throwable) {
        // Casts so that both error entry points share one handler; it expects a BaseException
        // here.
        handleError((BaseException) throwable);
    }

    @Override
    public void onError(BaseException obj) {
        handleError(obj);
    }

    private void handleError(BaseException exception) {
        this.presenter.view.dismissWaitingDialog();
        this.presenter.view.showError(exception.getErrorCode());
        ErrorHandler.INSTANCE.handleErrorCode(exception.getErrorCode(), this.presenter.context);
    }

    @Override
    public void onSuccess(Object obj) {
        this.presenter.view.dismissWaitingDialog();
        this.presenter.view.showToast(R.string.add_card_success);
        // Takes the card from the presenter's cardReq, so that request must still hold the card
        // that was added.
        AxiomHubDataManager.getInstance().addCard(this.presenter.cardReq.getCard());
        this.presenter.view.showLoading();
    }
}
