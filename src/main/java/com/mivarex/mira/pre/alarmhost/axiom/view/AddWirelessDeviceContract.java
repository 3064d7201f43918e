/*
 * Pairs a wireless-device view that can switch wireless enabling on or off with its presenter.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

public class AddWirelessDeviceContract {

    interface WirelessDeviceView extends BaseAxiomContract.BaseAxiomView {
        void setWirelessEnabled(boolean isEnabled);
    }

    interface Presenter extends BaseAxiomContract.Presenter {
    }
}
