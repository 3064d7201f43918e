/*
 * Callbacks the presenter invokes on the add-device screen; the Presenter interface adds nothing
 * beyond its base.
 */
package com.mivarex.mira.pre.alarmhost.activity;

import com.videogo.app.BaseContract;

public interface AlarmAddDeviceContract {
    interface AlarmAddDeviceView extends BaseContract.View {

        void onAddDefendSuccess();

        void onAddDefendFailed(int errorCode);

        void onSubSystemAdded();

        void onDeviceTypeResolved(int errorCode, int deviceTypeCode);

    }

    interface Presenter extends BaseContract.Presenter {

    }
}
