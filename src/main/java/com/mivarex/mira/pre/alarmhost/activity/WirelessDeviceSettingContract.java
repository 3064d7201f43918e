/*
 * Only the view side carries methods: four callbacks the presenter can call. The Presenter
 * interface adds nothing to BaseContract.Presenter. Both interfaces are package-private, so only
 * classes in this package can implement them.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import com.videogo.app.BaseContract;

/**
 * Contract between a legacy alarm host's wireless device settings page and its presenter: the view
 * hears which type was chosen for a device, and whether a request (told apart by its code) worked.
 */
public class WirelessDeviceSettingContract {

    interface View2 extends BaseContract.View {
        /** The device's type was set to type (an ExtDeviceType type) at list position index. */
        void onTypeSelected(int type, int index);

        /** The host refused a request with errorCode. */
        void showError(int errorCode);

        /** The request tagged code worked. */
        void onSucceeded(int code);

        /** The request tagged code failed. */
        void onFailed(int code);
    }

    interface Presenter extends BaseContract.Presenter {
    }
}
