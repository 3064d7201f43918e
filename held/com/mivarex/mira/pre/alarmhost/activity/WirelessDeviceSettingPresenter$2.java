package com.mivarex.mira.pre.alarmhost.activity;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;

/**
 * Listener for a request tagged with a code. The code is handed back unchanged to onSucceeded or
 * onFailed so the view can tell which request finished.
 */
final class WirelessDeviceSettingPresenter$2 extends AsyncListener {
    final WirelessDeviceSettingPresenter presenter;
    final int code;

    WirelessDeviceSettingPresenter$2(WirelessDeviceSettingPresenter presenter, int code) {
        super();
        this.presenter = presenter;
        this.code = code;
    }

    @Override
    public final void onError(Object error) {
        BaseException exception = (BaseException) error;
        // The view is dereferenced here before the null check below, so a null view throws at this
        // line.
        presenter.view.dismissWaitingDialog();
        super.onError(exception);
        if (exception instanceof AlarmHostException && presenter.view != null) {
            // The returned error code is discarded. onFailed receives the request code, not the
            // error code.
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
