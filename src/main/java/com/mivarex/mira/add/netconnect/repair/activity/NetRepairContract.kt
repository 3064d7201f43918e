/*
 * Splits network repair into view and presenter: the presenter updates the screen only through
 * View2, passing all four operates, each possibly null, to showOperates and the remaining seconds
 * to showCountdown.
 */
package com.mivarex.mira.add.netconnect.repair.activity

import com.videogo.app.BaseContract
import unnamed.AddDeviceOperate
import unnamed.NetRepairOperate
import unnamed.RepairStateOperate
import unnamed.SearchDeviceOperate

interface NetRepairContract {
  interface View2 : BaseContract.View {
    fun showPasswordError()
    fun showVerifyCodeInput()
    fun showOperates(
        netRepair: NetRepairOperate?, searchDevice: SearchDeviceOperate?,
        addDevice: AddDeviceOperate?, repairState: RepairStateOperate?
    )

    fun showSuccess()
    fun showRepairFailed()
    fun showCountdown(countdownSeconds: Int)
  }

  interface Presenter : BaseContract.Presenter
}
