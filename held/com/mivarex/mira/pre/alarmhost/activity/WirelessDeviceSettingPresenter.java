package com.mivarex.mira.pre.alarmhost.activity;

import com.videogo.app.BasePresenter;

/**
 * Keeps its own reference to the view so the listener classes can call View2 methods through the
 * view field.
 */
public class WirelessDeviceSettingPresenter extends BasePresenter implements WirelessDeviceSettingContract.Presenter {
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
        // The codes line up with the type numbers switched on in
        // WirelessDeviceWrapper.getDeviceId: 2 gives 264, 3 gives 266, 4 gives 268, 5 gives 270.
        // Any other type, including 0 or 1, falls through to -1.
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
}
