/*
 * Callback for a request that adds a remote control. On any error it closes the waiting dialog,
 * shows the error code and passes that code to the shared ErrorHandler. On success it confirms
 * with a toast, records the presenter's pending remote control in the hub data cache and refreshes
 * the view. It reads view, context and remoteCtrlReq straight from the owning presenter.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler;
import com.videogo.exception.BaseException;

import unnamed.AxiomListener;
import unnamed.AxiomHubDataManager;

final class AddCardRemoteCtrlPresenter$2 extends AxiomListener {
    final AddCardRemoteCtrlPresenter presenter;

    AddCardRemoteCtrlPresenter$2(AddCardRemoteCtrlPresenter addCardRemoteCtrlPresenter, BaseAxiomContract.BaseAxiomView baseAxiomView) {
        super(baseAxiomView);
        this.presenter = addCardRemoteCtrlPresenter;
    }

    @Override
    public void handleError(Throwable throwable) {
        // Expects every Throwable delivered here to be a BaseException, so both error paths end in
        // the one private handler.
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
        this.presenter.view.showToast(R.string.add_device_adding_succeed);
        // Stores the RemoteCtrl held in the presenter's request, so the request must still hold
        // what was sent when this runs.
        AxiomHubDataManager.getInstance().addRemoteCtrl(this.presenter.remoteCtrlReq.RemoteCtrl);
        this.presenter.view.showLoading();
    }
}
