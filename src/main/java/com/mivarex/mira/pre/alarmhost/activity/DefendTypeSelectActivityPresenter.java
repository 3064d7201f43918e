/*
 * Relays two IAlarmHostBiz calls, made through subscribeAsync, to a View2. loadTypes reports the
 * loading state around the read of the host's zone types. selectType wraps the write in a waiting
 * dialog and marks the chosen type only after the host returns a value, so a failure leaves the
 * old selection in place.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListResp;

import rx.Subscriber;

/**
 * Presenter for picking a zone (defend area) type of a legacy alarm host's zone: loads the host's
 * zone types and sets the chosen one, as DetectorTypeSelectActivityPresenter does for detector types.
 */
public class DefendTypeSelectActivityPresenter extends BasePresenter implements DetOrDefTypeSelectActivityContract.Presenter {

    private final IAlarmHostBiz alarmHostBiz;
    private final DetOrDefTypeSelectActivityContract.View2 view;

    public DefendTypeSelectActivityPresenter(DetOrDefTypeSelectActivityContract.View2 view) {
        super(view);
        this.view = view;
        alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    @Override
    public void loadTypes(String deviceSerial) {
        // view states: 0 loading, 1 loaded, 2 failed
        view.setViewState(0);
        // showTypes runs for each emitted response, then onCompleted moves the state to 1. An
        // error skips onCompleted and lands on 2, so after a failure the view never sees 1.
        subscribeAsync(alarmHostBiz.getDefendAreaTypeList(deviceSerial), new Subscriber<GetDefendAreaTypeListResp>() {
            @Override
            public void onNext(GetDefendAreaTypeListResp types) {
                view.showTypes(types);
            }

            @Override
            public void onCompleted() {
                view.setViewState(1);
            }

            @Override
            public void onError(Throwable e) {
                view.setViewState(2);
            }
        });
    }

    @Override
    public void selectType(String deviceSerial, final String type, int zoneId) {
        view.showWaitingDialog();
        subscribeAsync(alarmHostBiz.setDefendAreaType(deviceSerial, type, zoneId), new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                view.dismissWaitingDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                view.showOperationFailed();
            }

            @Override
            public void onNext(Object o) {
                // The type is marked from onNext rather than onCompleted, so it shows only when
                // the host actually answered.
                view.setSelectedType(type);
            }
        });
    }
}
