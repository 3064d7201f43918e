/*
 * Remote-control settings contract: the view receives the linked subsystem id; the presenter adds
 * nothing.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

class RemoteCtrlSettingContract {
    interface SubsysSelectionView: ExtDeviceSettingContract.View2 {
        fun setSubsysId(id: Int?)
    }

    interface Presenter : ExtDeviceSettingContract.Presenter {

    }
}
