package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;

/**
 * Answer of the hub device's delete: success closes the screens (view.onSave), a failure shows
 * its status code.
 */
final class AxiomDeviceSettingPresenter$6 extends Subscriber<Object> {
    final AxiomDeviceSettingPresenter presenter;

    AxiomDeviceSettingPresenter$6(AxiomDeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.dismissWaitingDialog();
        if (e instanceof VideoGoNetSDKException) {
            presenter.view.showStatusCode(((VideoGoNetSDKException) e).getErrorCode());
        }
    }

    @Override
    public void onNext(Object result) {
        presenter.view.dismissWaitingDialog();
        presenter.view.onSave();
    }
}
