/*
 * Declares a deprecated view/presenter contract for a device settings screen: the view receives
 * refresh, reset, delete, confirm, cancel and save callbacks plus display calls for time zone,
 * communication status, loading and results, and the presenter adds one indexed click.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.devicelist.TimeZoneData;
import com.videogo.pre.http.bean.isapi.CommuniStatusResp;

@Deprecated
public class DeviceSettingContract {

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface View2 extends BaseAxiomContract.BaseAxiomView {

        void onRefresh();

        void onReset();

        void onDelete();

        void onConfirm();

        void onCancel();

        void onSave();

        void showTimeZone(TimeZoneData timeZoneData, int index);

        void showCommuniStatus(CommuniStatusResp statusResp);

        void showIndex(int index);

        void showText(final String text);

        void showLoading();

        void hideLoading();

        void showSuccess();

        void showFailure();

        void showMessage(String message);

        void showStatusCode(int statusCode);
    }

    interface Presenter extends BaseAxiomContract.Presenter {

        void onClick(int index);

    }

}
