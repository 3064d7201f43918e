package com.mivarex.mira.pre.alarmhost.axiom.main

import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.pre.http.bean.isapi.CommuniStatusResp

/**
 * Contract for the newer Axiom main screen. Compared with AxiomMainContract, it drops
 * setArmEnabled, setRefreshing and showSubsysInfo, and adds alarm and arm-state display.
 */
class AxiomMainNewContract {

    interface Presenter : BaseAxiomContract.Presenter

    interface  AxiomNewView : BaseAxiomContract.BaseAxiomView {

        fun showLoading()

        //显示布防模式
        fun showArmMode(mode: Int)

        //显示子系统状态
        fun showSubsysStatus(subsysId: Int, status: Int)

        //显示设备状态
        fun showCommuniStatus(resp: CommuniStatusResp)

        //显示报警状态
        fun showAlarmState(alarmState: Boolean?)

        //显示子系统信息
        fun showSubsysList(subsysList: java.util.ArrayList<SubsysStatusInfo>)

        //显示警告
        fun showWarnings(warnings: List<String>, hasExcludeWarning: Boolean)

        // 以布撤防类型 3 设置布撤防状态
        fun setArmStateDefault(isArmed: Boolean) {
            // Views only have to implement setArmState; this default always uses arm type 3.
            setArmState(isArmed, 3)
        }

        /**
         * 设置布撤防状态
         * @param isArm 当前设备布撤防状态
         * @param armType 布撤防类型
         */
        fun setArmState(isArm: Boolean, armType: Int)

        fun hideLoading()

        fun showSignalLevel(signalLevel: Int)

        fun showBatteryLevel(batteryLevel: Int)

        fun showZoneCount(zoneCount: Int)

        // Locks or frees the scrolling of the pages' inner zone/device lists (AxiomMainNewActivity overrides it)
        fun setRefreshing2(isRefresh: Boolean)
    }
}
