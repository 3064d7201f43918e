/*
 * Presenter and view contracts for the main alarm-hub screen, built on the shared
 * BaseAxiomContract pair. The presenter adds only a subsystem choice from the grid. The view
 * receives the hub's arming, subsystem, communication, warning, signal, battery and zone data, and
 * controls the loading, refreshing and arming states.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.pre.http.bean.isapi.CommuniStatusResp

class AxiomMainContract {

    interface Presenter : BaseAxiomContract.Presenter {
        /** A subsystem chosen in the all-subsystems grid (index in that grid; its page is index + 1). */
        fun onPageNumberSelected(index: Int)
    }

    interface AxiomView : BaseAxiomContract.BaseAxiomView {

        fun showLoading()

        fun showArmMode(mode: Int)

        fun showSubsysStatus(subsysId: Int, status: Int)

        fun showSubsysInfo(info: SubsysStatusInfo)

        fun showCommuniStatus(resp: CommuniStatusResp)

        fun showSubsysList(subsysList: List<SubsysStatusInfo>)

        fun showWarnings(warnings: List<String>, hasExcludeWarning: Boolean)

        fun setRefreshing(refreshing: Boolean)

        fun hideLoading()

        fun showSignalLevel(signalLevel: Int)

        fun setArmEnabled(enabled: Boolean)

        fun showBatteryLevel(batteryLevel: Int)

        fun showZoneCount(zoneCount: Int)
    }
}
