/*
 * Checks that the wireless device settings presenter passes each request's outcome to its view,
 * using listener objects built by hand with no network. A type change that works must report the
 * chosen type and list position as type@index. A failed type change must report the error code
 * from the exception. A tagged request must report its own tag on both success and failure. Every
 * callback closes the waiting dialog, which FakeView counts.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import static org.junit.Assert.assertEquals;

import com.oblatix.ezdatasource.From;
import com.videogo.app.BaseContract;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.model.device.alarmhost.ExtDeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The legacy hub's wireless device settings presenter reports its requests to the view: a type
 * change that worked gives the chosen type and list position, a refused one the hub's error code;
 * a tagged request reports its tag either way (not the hub's code).
 */
@RunWith(RobolectricTestRunner.class)
public class WirelessDeviceSettingPresenterTest {

    @Test
    public void requestsReportTheirOutcomeToTheView() {
        FakeView view = new FakeView();
        WirelessDeviceSettingPresenter presenter = new WirelessDeviceSettingPresenter(view);

        // onResult is called with a null result; the test expects a success report built only from
        // the type and index the listener was given.
        new WirelessDeviceSettingPresenter.TypeSelectListener(presenter, ExtDeviceType.RadioAlarm, 3).onResult(null, From.REMOTE);
        assertEquals(ExtDeviceType.RadioAlarm.getType() + "@3", view.selected);
        new WirelessDeviceSettingPresenter.TypeSelectListener(presenter, ExtDeviceType.RadioAlarm, 3)
                .onError(new AlarmHostException(1205));
        // The error code is taken from the exception, so 1205 goes straight to showError.
        assertEquals(1205, view.error);

        new WirelessDeviceSettingPresenter.RequestListener(presenter, 7).onError(new AlarmHostException(1205));
        // The tag 7, not the code 1205, is what a tagged request reports when it fails.
        assertEquals(7, view.failed);
        new WirelessDeviceSettingPresenter.RequestListener(presenter, 8).onResult(null, From.REMOTE);
        assertEquals(8, view.succeeded);
        // Four callbacks ran, and each one closed the waiting dialog once.
        assertEquals(4, view.dismissed);
    }

    /**
     * Records the last value from each callback so the test can assert on it.
     */
    private static final class FakeView implements WirelessDeviceSettingContract.View2 {
        String selected;
        /**
         * Set to -1 so a callback that never ran can be told apart from one that reported 0.
         */
        int error = -1;
        int failed = -1;
        int succeeded = -1;
        int dismissed;

        @Override public void onTypeSelected(int type, int index) { selected = type + "@" + index; }
        @Override public void showError(int errorCode) { error = errorCode; }
        @Override public void onSucceeded(int code) { succeeded = code; }
        @Override public void onFailed(int code) { failed = code; }
        @Override public void registerPresenter(BaseContract.Presenter presenter) { }
        @Override public void showWaitingDialog() { }
        @Override public void showWaitingDialog(String text) { }
        @Override public void dismissWaitingDialog() { dismissed++; }
        @Override public void showToast(String content) { }
        @Override public void showToast(int resId) { }
    }
}
