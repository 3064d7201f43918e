/*
 * Contract between the hub's device list fragment and its presenter: the view shows either the
 * device list or a refresh prompt.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo

class DeviceContract {
    interface DeviceView : BaseAxiomContract.BaseAxiomView {
        fun showRefreshButton()

        fun showDeviceList(list: List<AxiomExtDeviceInfo>)
    }

    interface Presenter : BaseAxiomContract.Presenter
}
