/*
 * Loads the list of detector types for an alarm-host device and saves the type the user picks,
 * both through the alarm-host business interface. Each request is an RxJava Observable handed to
 * the base class's subscribeAsync with a Subscriber that reports back to the view. Loading moves
 * the view through a loading, loaded or failed state. Saving shows a waiting dialog for the
 * duration of the request and, on success, marks the chosen type as selected.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import com.videogo.app.BasePresenter;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.Subscriber;

public class DetectorTypeSelectActivityPresenter extends BasePresenter implements DetOrDefTypeSelectActivityContract.Presenter {

    /**
     * Obtained from BizFactory in the constructor and used for both requests.
     */
    private IAlarmHostBiz alarmHostBiz;

    /**
     * Kept as the narrower View2 type so that view-specific calls such as showTypes and
     * setSelectedType can be made without casts.
     */
    private DetOrDefTypeSelectActivityContract.View2 view;

    public DetectorTypeSelectActivityPresenter(DetOrDefTypeSelectActivityContract.View2  view) {
        super(view);
        this.view = view;
        alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    @Override
    public void loadTypes(String deviceSerial) {
        // view states: 0 loading, 1 loaded, 2 failed
        view.setViewState(0);
        // The request is keyed only by the device serial, and the view is put into its loading
        // state before the request is subscribed.
        Observable observable = alarmHostBiz.getDetectorTypeList(deviceSerial);
        subscribeAsync(observable, new Subscriber<GetDetectorTypeListResp>() {


            @Override
            public void onNext(GetDetectorTypeListResp types) {
                // Each emitted response is passed to the view as it arrives. The loaded state is
                // set separately, in onCompleted.
                view.showTypes(types);
            }

            @Override
            public void onCompleted() {
                // The loaded state comes only from completion. A stream that completes without
                // emitting still ends in state 1, and showTypes is never called.
                view.setViewState(1);
            }

            @Override
            public void onError(Throwable e) {
                // Every error ends in state 2, whatever the exception type. No error detail
                // reaches the view.
                view.setViewState(2);
            }
        });
    }

    @Override
    public void selectType(String deviceSerial, final String type, int typeCode) {
        // The Observable is built before the waiting dialog is shown, and both the name and the
        // numeric code of the type are sent.
        Observable observable = alarmHostBiz.setDetectorType(deviceSerial, type, typeCode);
        view.showWaitingDialog();
        subscribeAsync(observable, new Subscriber() {


            @Override
            public void onCompleted() {
                // The dialog is dismissed here on success, or in onError on failure. onNext does
                // not dismiss it.
                view.dismissWaitingDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                if (e instanceof AlarmHostException) {
                    int errorCode = ((AlarmHostException) e).getErrorCode();
                } else if (e instanceof VideoGoNetSDKException) {
                    int errorCode =  ((VideoGoNetSDKException) e).getErrorCode();
                }
                // Every failure, whatever its exception type, is shown as the same generic
                // operation-failed message.
                view.showOperationFailed();
            }

            @Override
            public void onNext(Object o) {
                // type is final so that this anonymous subscriber can capture it. Only the name of
                // the type is passed back to the view, not typeCode.
                view.setSelectedType(type);
            }
        });
    }
}
