/*
 * Handles each arm-fault query sent by AxiomMainPresenter.pollArmStatus while an arm request is
 * being processed. When the host reports the check as done, it opens ArmProcessActivity if no
 * faults are listed, and otherwise gathers the fault texts and asks the view to show them. Until
 * then it schedules another poll through the presenter's pollHandler, and after eight polls it
 * gives up and reloads the status. It reads the presenter's subsysId, pendingArmWay and pollCount,
 * which sendArm and pollArmStatus set beforehand.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.content.Intent
import com.mivarex.mira.pre.alarmhost.axiom.view.ArmProcessActivity
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.SystemFaultResp
import com.videogo.pre.http.bean.isapi.constant.ArmFaultStatusEnum
import unnamed.AxiomListener

class ArmFaultCallback(private val presenter: AxiomMainPresenter, view: BaseAxiomContract.BaseAxiomView) : AxiomListener<SystemFaultResp?>(view) {

    override fun onSuccess(t: SystemFaultResp?) {
        t as SystemFaultResp?
        val status = t?.ArmFault?.status
        if (status == ArmFaultStatusEnum.checked) {
            presenter.view.dismissWaitingDialog()
            // Faults are counted across every subsystem plus the system-wide list. For example,
            // two subsystems with 1 and 2 faults and no system faults give 3, so the warning
            // branch runs.
            val subsysFaultCount =
                t!!.ArmFault?.SubSysFaultList?.sumBy { it?.SubSysFault?.FaultList?.size ?: 0 } ?: 0
            val faultCount = t.ArmFault?.SysFault?.FaultList?.size ?: 0
            if (subsysFaultCount == 0 && faultCount == 0) {
                val intent = Intent(presenter.context, ArmProcessActivity::class.java)
                intent.putExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", presenter.subsysId)
                intent.putExtra("com.videogoEXTRA_ARM_WAY", presenter.pendingArmWay?.value)
                presenter.context.startActivity(intent)
            } else {
                val info = ArrayList<String>()
                if (t.ArmFault.SysFault != null) {
                    info.addAll(t.ArmFault.SysFault!!.generateFaultInfo(presenter.context))
                }
                if (t.ArmFault.SubSysFaultList != null && t.ArmFault.SubSysFaultList.size > 0) {
                    for (fault in t.ArmFault.SubSysFaultList) {
                        fault?.SubSysFault?.let { info.addAll(it.generateFaultInfo(presenter.context)) }
                    }
                }
                presenter.view.dismissWaitingDialog()
                // Arming with faults is offered unless some subsystem entry has armWithFault set
                // to false; entries with a null flag leave it true.
                var armWithFault = true
                t.ArmFault.SubSysFaultList?.forEach {
                    if (it?.SubSysFault?.armWithFault == false) {
                        armWithFault = false
                    }
                }
                presenter.view.showWarnings(info, armWithFault)
            }
        } else if (presenter.pollCount < 8) {
            presenter.pollHandler.sendEmptyMessageDelayed(0, 2000)
        } else {
            presenter.view.dismissWaitingDialog()
            presenter.reloadStatus(2)
        }
    }

    override fun handleError(e: Throwable?) {
        handleError(e as BaseException?)
    }

    override fun onError(e: BaseException?) {
        handleError(e)
    }

    private fun handleError(e: BaseException?) {
        super.handleError(e)
        presenter.view.dismissWaitingDialog()
    }
}
