/*
 * Sends one add request for a serial to the alarm-host business layer and reports the outcome to
 * the view. A waiting dialog is shown before subscribing and is dismissed when the stream
 * completes or fails. Any emitted item counts as success.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import com.videogo.app.BasePresenter;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import rx.Observable;
import rx.Subscriber;

@Deprecated
public class SearchDefendResultActivityPresenter extends BasePresenter implements SearchDefendResultActivityContract.Presenter {

    SearchDefendResultActivityContract.View2 view;
    IAlarmHostBiz alarmHostBiz;

    public SearchDefendResultActivityPresenter(SearchDefendResultActivityContract.View2 view) {
        super(view);
        this.view = view;
        alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    /**
     * Under RxJava 1 a stream ends with either onCompleted or onError, never both, so the dialog
     * is dismissed exactly once. On success, onNext calls onAddSuccess before onCompleted
     * dismisses the dialog.
     */
    public void addDefend(String userId, int subSystemId, String serialNumber) {
        Observable observable = alarmHostBiz.addDefend(userId, subSystemId, serialNumber);
        view.showWaitingDialog();
        subscribe(observable, new Subscriber() {
            @Override
            public final void onCompleted() {
                view.dismissWaitingDialog();
            }

            @Override
            public final void onError(Throwable e) {
                view.dismissWaitingDialog();
                // 取不到错误码时为 0
                int errorCode = e instanceof AlarmHostException ? ((AlarmHostException) e).getErrorCode()
                        : e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : 0;
                view.onAddError(errorCode);
            }

            @Override
            public final void onNext(Object o) {
                view.onAddSuccess();
            }
        });
    }

}
