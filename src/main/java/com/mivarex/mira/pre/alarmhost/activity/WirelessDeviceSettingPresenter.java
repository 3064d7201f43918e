/*
 * Drives the wireless device settings screen: the presenter keeps the view it was built with, and
 * two listener classes carry the outcome of each async call back to that view. Both listeners
 * close the waiting dialog on success and on error, so a caller should show the dialog before it
 * starts a request. TypeSelectListener reports the chosen type and list index on success.
 * RequestListener reports success or failure, tagged with the integer code it was built with.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BasePresenter;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;
import com.videogo.pre.model.device.alarmhost.ExtDeviceType;

public class WirelessDeviceSettingPresenter extends BasePresenter implements WirelessDeviceSettingContract.Presenter {
    /**
     * Shared with both listeners, which read it directly through their presenter field.
     */
    WirelessDeviceSettingContract.View2 view;

    public WirelessDeviceSettingPresenter(WirelessDeviceSettingContract.View2 view) {
        super(view);
        this.view = view;
    }

    /**
     * Maps an ExtDeviceType type to its device type code.
     *
     * @param type ExtDeviceType type
     * @return device type code, -1 if the type is unknown
     */
    static int getDeviceTypeCode(int type) {
        // Example: type 4 returns 268; any value outside 2 to 5, such as 1, falls through to -1.
        switch (type) {
            case 2:
                return 264;//遥控器
            case 3:
                return 266;//无线输出
            case 4:
                return 268;//无线中继
            case 5:
                return 270;//无线警号
        }
        return -1;
    }

    /**
     * Holds the type and index picked in the list so onResult can hand them to the view once the
     * async call completes; both are fixed at construction.
     */
    static final class TypeSelectListener extends AsyncListener {
        final WirelessDeviceSettingPresenter presenter;
        final ExtDeviceType type;
        final int index;

        TypeSelectListener(WirelessDeviceSettingPresenter presenter, ExtDeviceType type, int index) {
            super();
            this.presenter = presenter;
            this.type = type;
            this.index = index;
        }

        @Override
        public final void onError(Throwable error) {
            // The error must be a BaseException; any other Throwable makes this cast throw
            // ClassCastException before the dialog is dismissed.
            BaseException exception = (BaseException) error;
            super.onError(exception);
            presenter.view.dismissWaitingDialog();
            // Only alarm host errors are shown with their error code; other BaseExceptions just
            // close the dialog.
            if (exception instanceof AlarmHostException) {
                presenter.view.showError(exception.getErrorCode());
            }
        }

        @Override
        public final void onResult(Object data, From from) {
            presenter.view.dismissWaitingDialog();
            // Passes the integer type value, the same one getDeviceTypeCode and
            // WirelessDeviceWrapper switch on, together with the list index.
            presenter.view.onTypeSelected(type.getType(), index);
        }
    }

    /**
     * Reports the outcome of one request to the view and echoes the code it was built with, so the
     * view can tell which request finished.
     */
    static final class RequestListener extends AsyncListener {
        final WirelessDeviceSettingPresenter presenter;
        final int code;

        RequestListener(WirelessDeviceSettingPresenter presenter, int code) {
            super();
            this.presenter = presenter;
            this.code = code;
        }

        @Override
        public final void onError(Throwable error) {
            BaseException exception = (BaseException) error;
            presenter.view.dismissWaitingDialog();
            super.onError(exception);
            // Failure is reported only for alarm host errors; any other error leaves the view with
            // the dialog closed and no callback.
            if (exception instanceof AlarmHostException && presenter.view != null) {
                exception.getErrorCode();
                presenter.view.onFailed(code);
            }
        }

        @Override
        public final void onResult(Object data, From from) {
            presenter.view.dismissWaitingDialog();
            presenter.view.onSucceeded(code);
        }
    }
}
