package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.common.NetworkManager;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.Subscriber;
import unnamed.DeviceSettingManager;

/**
 * The delete of the hub device (settings screen's delete dialog): fails at once with 99991 when
 * there is no network, else removes the device from the account.
 */
final class AxiomDeviceSettingPresenter$5 implements Observable.OnSubscribe<Object> {
    final AxiomDeviceSettingPresenter presenter;

    AxiomDeviceSettingPresenter$5(AxiomDeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        try {
            if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
                throw new VideoGoNetSDKException("", 99991);
            }
            DeviceSettingManager.getInstance().removeDevice(presenter.deviceInfo != null
                    ? presenter.deviceInfo.getDeviceSerial() : presenter.deviceSerial);
            subscriber.onNext(Boolean.TRUE);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
