package com.mivarex.mira.pre.alarmhost.activity;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;
import com.videogo.pre.model.device.alarmhost.ExtDeviceType;

/**
 * Listener for a type-selection request. Either way the waiting dialog is dismissed first. Only a
 * success reports the chosen type and list index back to the view.
 */
final class WirelessDeviceSettingPresenter$1 extends AsyncListener {
    final WirelessDeviceSettingPresenter presenter;
    final ExtDeviceType type;
    final int index;

    WirelessDeviceSettingPresenter$1(WirelessDeviceSettingPresenter presenter, ExtDeviceType type, int index) {
        super();
        this.presenter = presenter;
        this.type = type;
        this.index = index;
    }

    @Override
    public final void onError(Object error) {
        // The cast assumes every error passed in is a BaseException; any other object throws
        // ClassCastException here.
        BaseException exception = (BaseException) error;
        super.onError(exception);
        presenter.view.dismissWaitingDialog();
        // Only AlarmHostException errors get an error code shown. Other failures just close the
        // dialog.
        if (exception instanceof AlarmHostException) {
            presenter.view.showError(exception.getErrorCode());
        }
    }

    @Override
    public final void onResult(Object data, From from) {
        presenter.view.dismissWaitingDialog();
        presenter.view.onTypeSelected(type.getType(), index);
    }
}
