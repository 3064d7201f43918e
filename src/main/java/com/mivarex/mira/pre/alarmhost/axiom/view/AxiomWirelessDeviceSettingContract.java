/*
 * Declares the contract between the wireless device settings screen and its presenter: the view
 * operations the presenter calls to show device data, names, volumes and delete or config results,
 * plus the presenter's click entry point.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.pre.alarmhost.axiom.model.OutputItemInfo;
import com.videogo.pre.http.bean.isapi.CardCapInfo;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapInfo;
import com.videogo.pre.http.bean.isapi.RepeaterCapResp;
import com.videogo.pre.http.bean.isapi.SirenCapResp;
import com.videogo.pre.http.bean.isapi.SirenInfo;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;

import java.util.List;

@Deprecated
public class AxiomWirelessDeviceSettingContract
{
    /**
     * Implemented by AxiomWirelessDeviceSettingActivity; each show* method draws the header for
     * one device type with whatever capability is known, which may be null.
     */
    interface AxiomWirelessDeviceSettingView extends BaseAxiomContract.BaseAxiomView
    {
        void showRemoteCtrl(WirelessDeviceInfo wirelessDeviceInfo, RemoteCtrlCapInfo capInfo);

        void showCard(WirelessDeviceInfo wirelessDeviceInfo, CardCapInfo capInfo);

        void showRepeater(WirelessDeviceInfo wirelessDeviceInfo, RepeaterCapResp resp);

        void showOutputModules(WirelessDeviceInfo wirelessDeviceInfo, List<OutputItemInfo> itemInfos);

        void showSiren(WirelessDeviceInfo wirelessDeviceInfo, SirenInfo sirenInfo, SirenCapResp capResp);

        void setDeviceName(String deviceName);

        /**
         * isConfig is true after a rename or config update and false after a delete; only a delete
         * closes the screen.
         */
        void onDeleteFinished(boolean isConfig);

        void showLoading();

        void setVolume(int volume);

        void hideLoading();
    }

    interface Presenter extends BaseAxiomContract.Presenter
    {
        /**
         * Receives the id of the clicked view from the activity's onClick.
         */
        void onClick(int btnId);
    }
}
