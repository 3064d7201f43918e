/*
 * Handles a Boolean result for the presenter by closing the waiting dialog in both outcomes. It
 * calls onSave on a true result and passes a VideoGoNetSDKException's error code to the view on
 * failure.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Subscriber;
final class SaveResultSubscriber extends Subscriber<Boolean> {
    final AxiomDeviceSettingPresenter presenter;

    SaveResultSubscriber(AxiomDeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Boolean result) {
        // The view may have been detached, so it is checked before each use.
        if (presenter.view != null) {
            presenter.view.dismissWaitingDialog();
        }
        if (result && presenter.view != null) {
            presenter.view.onSave();
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (presenter.view != null) {
            presenter.view.dismissWaitingDialog();
        }
        if (e != null && e instanceof VideoGoNetSDKException) {
            VideoGoNetSDKException exp = (VideoGoNetSDKException) e;
            if (presenter.view != null) {
                presenter.view.showStatusCode(exp.getErrorCode());
            }
        }
    }
}
