/*
 * Runs the two kinds of add request for the add-device screen and turns their outcomes into view
 * callbacks. Wired zones go through IAlarmHostBiz.addDefend as an Rx Observable. Wireless devices
 * go through IsapiRepository.addWirelessDevice after toDefendType maps the device type code. Each
 * request shows the waiting dialog first and dismisses it on each outcome.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import android.text.TextUtils;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BasePresenter;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.IsapiRepository;
import rx.Observable;
import rx.Subscriber;
public class AlarmAddDevicePresenter extends BasePresenter implements AlarmAddDeviceContract.Presenter {
    public AlarmAddDeviceContract.AlarmAddDeviceView view;
    IAlarmHostBiz alarmHostBiz;

    public AlarmAddDevicePresenter(AlarmAddDeviceContract.AlarmAddDeviceView view) {
        super(view);
        this.view = view;
        this.alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
    }

    /**
     * Only the length is checked: "12345678" fails, and any nine characters pass; null and empty
     * both give false.
     */
    public static boolean isValidSerial(String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) return false;
        return serialNumber.length() == 9;
    }

    /**
     * Only codes 2 to 5 map, for example 3 becomes 265; any other code, including the wired code
     * 1, gives -1.
     */
    static int toDefendType(int deviceTypeCode) {
        switch (deviceTypeCode) {
            case 2:
                return 263;
            case 3:
                return 265;
            case 4:
                return 267;
            case 5:
                return 269;
        }
        return -1;
    }

    public void addDefend(String accountId, int subSystemId, String serialNumber) {
        Observable observable = alarmHostBiz.addDefend(accountId, subSystemId, serialNumber);
        view.showWaitingDialog();
        subscribe(observable, new Subscriber() {
            @Override
            public void onCompleted() {
                view.dismissWaitingDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                // Only these two exception types carry a usable code; any other failure reports 0,
                // which the activity shows as the generic message.
                int errorCode = e instanceof AlarmHostException ? ((AlarmHostException) e).getErrorCode()
                        : e instanceof VideoGoNetSDKException ? ((VideoGoNetSDKException) e).getErrorCode() : 0;
                view.onAddDefendFailed(errorCode);
            }

            @Override
            public void onNext(Object o) {
                view.onAddDefendSuccess();
            }
        });
    }

    public void addSubSystem(String accountId, int subSystemId, String serialNumber, final int deviceTypeCode) {
        view.showWaitingDialog();
        int defendType = toDefendType(deviceTypeCode);
        // An unmapped code ends here with no request and no callback; the dialog just shown is
        // dismissed at once.
        if (defendType == -1) {
            view.dismissWaitingDialog();
            return;
        }
        IsapiRepository.addWirelessDevice(accountId, subSystemId, serialNumber, defendType).asyncRemote(new AsyncListener<Object, BaseException>() {
            @Override
            public void onError(BaseException e) {
                super.onError(e);
                view.dismissWaitingDialog();
                // Errors of other types only close the dialog and send no callback.
                if (e instanceof AlarmHostException) {
                    // Passes the original device type code, not the mapped defend type, so the
                    // activity can look it up in ExtDeviceType.
                    view.onDeviceTypeResolved(e.getErrorCode(), deviceTypeCode);
                }
            }

            @Override
            public void onResult(Object result, From from) {
                view.dismissWaitingDialog();
                view.onSubSystemAdded();
            }
        });
    }
}
